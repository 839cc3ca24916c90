package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import java.util.HashMap
import via.rider.frontend.entity.payment.PaymentMethodForInit
import via.rider.frontend.entity.person.ContactDetails
import via.rider.frontend.entity.person.PersonName

/**
 * Everything a new account is created with. The payment method may be set once it is ready.
 */
data class RiderInfo(
    @JsonProperty("name") val personName: PersonName?,
    @JsonProperty("contact") val contactDetails: ContactDetails?,
    @JsonProperty("password") val password: String?,
    @JsonProperty("nickname") val nickname: String?,
    @JsonProperty("is_wav_required") val isWavRequired: Boolean?,
    @JsonProperty("promo_code") val promoCode: String?,
    @JsonProperty("payment_method") var paymentMethodForInit: PaymentMethodForInit?,
    @JsonProperty("external_login_details") val externalLoginDetails: ExternalLoginDetails?,
    @JsonProperty("accepted_agreements") val acceptedAgreements: List<String>?,
    @JsonProperty("consent_types") val consentTypes: HashMap<String, String>?
) : Serializable
