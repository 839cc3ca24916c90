package via.rider.features.map

import androidx.annotation.DrawableRes
import via.rider.frontend.entity.location.ViaLatLng

/**
 * A marker drawn with its own icon.
 */
data class CustomMarkerModel(
    override val point: ViaLatLng,
    @DrawableRes val iconRes: Int,
    val title: String? = null,
) : MapEventHandler
