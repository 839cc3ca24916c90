package via.rider.frontend.entity.location

import java.io.Serializable

/**
 * A location stamped with the time (System.currentTimeMillis()) it was asked for.
 */
data class TimestampedLocation(
    val latLng: ViaLatLng,
    val timestamp: Long = System.currentTimeMillis()
) : Serializable
