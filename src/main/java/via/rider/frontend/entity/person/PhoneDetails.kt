package via.rider.frontend.entity.person

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A phone number in E.164 form with its country: ISO code ("US") and dialing code ("+1").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PhoneDetails(
    @JsonProperty("country_iso_code") @get:JsonProperty("country_iso_code") @get:JvmName("getISOCountryCode") val isoCountryCode: String?,
    @JsonProperty("e164Format") val e164Format: String?,
    @JsonProperty("country_code") val countryPhoneCode: String?
) : Serializable
