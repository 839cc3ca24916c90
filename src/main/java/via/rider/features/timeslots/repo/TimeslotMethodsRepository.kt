package via.rider.features.timeslots.repo

/**
 * The timeslot methods (departure, arrival) and booking types the city supports.
 */
interface TimeslotMethodsRepository
