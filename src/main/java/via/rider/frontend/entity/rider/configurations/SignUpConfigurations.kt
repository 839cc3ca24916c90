package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * How sign-up works in the city: signUpType "otp" signs up by phone code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SignUpConfigurations(
    @JsonProperty("sign_up_type") val signUpType: String? = null,
    @JsonProperty("enable_login_by_username") val isEnableLoginByUsername: Boolean? = null,
    @JsonProperty("hidden_account_fields") val hiddenAccountFields: List<HiddenAccountFields>? = null
) : Serializable
