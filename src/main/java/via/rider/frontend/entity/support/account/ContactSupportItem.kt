package via.rider.frontend.entity.support.account

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The call or the email entry of the help center. showDefault says whether the default options are
 * listed next to the sub-service ones; type and validOptions are set on the client.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContactSupportItem(
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("icon_url") val iconUrl: String? = null,
    @JsonProperty("show_additional_default_support_options") val showDefault: Boolean = false,
    @JsonProperty("options") val options: List<ContactSupportItemOption> = emptyList()
) : Serializable {

    @JsonIgnore
    var type: ContactSupportType? = null

    @JsonIgnore
    var validOptions: List<ContactSupportItemOption>? = null
}
