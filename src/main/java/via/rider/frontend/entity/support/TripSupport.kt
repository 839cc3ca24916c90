package via.rider.frontend.entity.support

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Which help the ride screens offer: the help center button, and whether chat support is online.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TripSupport(
    @JsonProperty("show_help_center") val isShowHelpCenter: Boolean = false,
    @JsonProperty("show_chat_support_icon") val isShowChatSupportIcon: Boolean = false
) : Serializable
