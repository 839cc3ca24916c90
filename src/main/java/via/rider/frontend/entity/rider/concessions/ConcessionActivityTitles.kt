package via.rider.frontend.entity.rider.concessions

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Titles of the concessions screen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ConcessionActivityTitles(
    @JsonProperty("page_title") @JvmField val pageTitle: String? = null
) : Serializable
