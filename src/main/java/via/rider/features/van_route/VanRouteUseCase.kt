package via.rider.features.van_route

import via.rider.features.map.MapItemModel
import via.rider.infra.logging.ViaLogger

/**
 * The van's route for the map while the rider waits or rides; nothing when it can't be loaded.
 */
class VanRouteUseCase(private val vanRouteRepository: VanRouteRepository) {

    suspend fun execute(rideId: Long?): List<MapItemModel> =
        try {
            vanRouteRepository.getVanRoute(rideId)
        } catch (e: Exception) {
            logger.warning("Van route not loaded: " + e.message)
            emptyList()
        }

    private companion object {
        val logger: ViaLogger = ViaLogger.getLogger(VanRouteUseCase::class.java)
    }
}
