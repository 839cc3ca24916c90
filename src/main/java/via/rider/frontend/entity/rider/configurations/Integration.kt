package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.rider.DisabledAccountFields

/**
 * An external login (SSO) integration. loginUrl may be completed on the client before it opens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Integration(
    @JsonProperty("login_url") var loginUrl: String? = null,
    @JsonProperty("redirect_url") val redirectUrl: String? = null,
    @JsonProperty("web_integration_type") val webIntegrationType: String? = null,
    @JsonProperty("response_code") val isResponseCode: Boolean = false,
    @JsonProperty("login_error_message") val loginErrorMessage: String? = null,
    @JsonProperty("web_client_key") val webClientKey: String? = null,
    @JsonProperty("disabled_account_fields") val disabledAccountFields: List<DisabledAccountFields>? = null,
    @JsonProperty("hidden_account_fields") val hiddenAccountFields: List<HiddenAccountFields>? = null
) : Serializable
