/*
 * Models one public transport line of a timetable, read from JSON with unknown fields ignored. Its
 * transportation type is mapped to a drawable icon for display.
 */
package via.rider.frontend.entity.ride

import androidx.annotation.DrawableRes
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.activities.multileg.MultiLegBadgeHelper

/**
 * A public transport line as listed in a timetable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PublicTransportTimetableItem(
    @JsonProperty("transportation_type") val transportationType: String? = null,
    @JsonProperty("line_color") val lineColor: String? = null,
    @JsonProperty("call_to_action_button_text") val callToActionButtonText: String? = null
) : Serializable {

    /**
     * JvmStatic lets Java callers call this on the class. It passes the raw, possibly null,
     * transportation type to MultiLegBadgeHelper, which chooses the icon.
     */
    companion object {
        /** The icon of the item's transportation type. */
        @JvmStatic
        @DrawableRes
        fun getImageResource(item: PublicTransportTimetableItem): Int =
            MultiLegBadgeHelper.getImageIdForLeg(item.transportationType)
    }
}
