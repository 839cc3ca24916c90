package via.rider.frontend.entity.person

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One of the rider's profiles (personal or business), with the email receipts go to and the
 * payment method it charges by default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PersonaInfo(
    @JsonProperty("id") val personaId: Long?,
    @JsonProperty("email") val email: String?,
    @JsonProperty("default_payment_method_id") val defaultPaymentMethodId: Long?,
    @JsonProperty("persona_type") val personaType: PersonaType?,
    @JsonProperty("autorenew") val isAutorenew: Boolean?,
    @JsonProperty("autorefill") val isAutorefill: Boolean?
) : Serializable
