package via.rider.frontend.entity.rider.concessions

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Whether the profile shows the concessions ("special settings") entry, and its texts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GetAccountConcessionsSettings(
    @JsonProperty("should_show") val isShouldShow: Boolean? = null,
    @JsonProperty("menu_title") val menuTitle: String? = null,
    @JsonProperty("concession_activity_titles") @JvmField val concessionActivityTitles: ConcessionActivityTitles? = null
) : Serializable
