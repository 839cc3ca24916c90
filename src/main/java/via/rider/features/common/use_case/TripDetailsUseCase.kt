/*
 * Opens a trip's details by handing its id and the optional source to the announcement displayer.
 */
package via.rider.features.common.use_case

import via.rider.eventbus.BusProvider
import via.rider.features.common.drawer.AnnouncementDisplayer
import via.rider.features.van_route.VanRouteRepository

/**
 * Opens the details of the rider's trip from the map.
 */
class TripDetailsUseCase(
    private val busProvider: BusProvider,
    private val announcementDisplayer: AnnouncementDisplayer,
    private val vanRouteRepository: VanRouteRepository,
) {

    fun openTripDetails(tripId: String, source: String?) {
        // The middle argument is always null; source is forwarded as given, null included.
        announcementDisplayer.openTripDetails(tripId, null, source)
    }
}
