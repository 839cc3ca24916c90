package via.rider.features.map

import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.model.MarkerType

/**
 * The origin, destination or pickup marker of a booking, with its two lines of text.
 */
data class BookingMarkerModel(
    override val point: ViaLatLng,
    val markerState: MarkerType,
    val primaryText: String? = null,
    val secondaryText: String? = null,
    val supplier: RideSupplier? = null,
) : MapEventHandler
