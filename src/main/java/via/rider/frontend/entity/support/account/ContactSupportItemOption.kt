package via.rider.frontend.entity.support.account

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One phone number or email address of a contact item, for a sub-service or the default one.
 * type is set on the client from the item it belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContactSupportItemOption(
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("icon_url") val iconUrl: String? = null,
    @JsonProperty("phone") val phone: String? = null,
    @JsonProperty("email") val mail: String? = null,
    @JsonProperty("sub_service_name") val subServiceName: String? = null,
    @JsonProperty("is_default") val isDefault: Boolean = false
) : Serializable {

    @JsonIgnore
    var type: ContactSupportType? = null
}
