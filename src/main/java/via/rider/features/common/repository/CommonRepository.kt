package via.rider.features.common.repository

/**
 * The server calls shared by the features.
 */
interface CommonRepository : CityRepository
