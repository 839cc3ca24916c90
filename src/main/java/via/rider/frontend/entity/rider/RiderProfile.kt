package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import java.util.HashMap
import via.rider.frontend.entity.person.ContactDetails
import via.rider.frontend.entity.person.PersonName
import via.rider.frontend.entity.rider.configurations.HiddenAccountFields

/**
 * The rider's editable profile. Build new ones with RiderProfileBuilder.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RiderProfile(
    @JsonProperty("name") val name: PersonName? = null,
    @JsonProperty("contact") val contact: ContactDetails? = null,
    @JsonProperty("marketing_toggle_text") val marketingToggleText: String? = null,
    @JsonProperty("is_wav_required") val isWavRequired: Boolean? = null,
    @JsonProperty("disabled_account_fields") val disabledAccountFields: List<DisabledAccountFields>? = null,
    @JsonProperty("hidden_account_fields") val hiddenAccountFields: List<HiddenAccountFields>? = null,
    @JsonProperty("rider_consent") val riderConsent: HashMap<String, String>? = null
) : Serializable
