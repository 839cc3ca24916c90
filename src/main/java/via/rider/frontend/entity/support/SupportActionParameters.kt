package via.rider.frontend.entity.support

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.support.enums.icons.SupportActionBigIcon

/**
 * Parameters of a support action, as its type needs them: the page of a web action, the help
 * center article of a help center action, the title and icon of an action screen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SupportActionParameters(
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("help_center_url") val helpCenterUrl: String? = null,
    @JsonProperty("category_id") val categoryId: String? = null,
    @JsonProperty("action_view_title") val actionViewTitle: String? = null,
    @JsonProperty("big_icon") val supportActionBigIcon: SupportActionBigIcon = SupportActionBigIcon.ACCIDENT
) : Serializable
