package via.rider.features.timeslots.repo

/**
 * Timeslots of the rider's city, asked of the rider server with the rider's credentials.
 */
interface TimeslotsRepository
