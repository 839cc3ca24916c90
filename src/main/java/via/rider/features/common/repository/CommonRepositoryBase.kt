package via.rider.features.common.repository

/**
 * The common repository as the app module provides it.
 */
interface CommonRepositoryBase : CommonRepository
