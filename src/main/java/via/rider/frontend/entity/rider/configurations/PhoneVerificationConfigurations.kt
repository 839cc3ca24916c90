package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The form of the verification code and where riders write when it does not arrive.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PhoneVerificationConfigurations(
    @JsonProperty("code_length") val codeLength: Int? = null,
    @JsonProperty("is_numeric_code") val isNumericCode: Boolean? = null,
    @JsonProperty("support_mail") val supportMail: String? = null
) : Serializable
