package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.person.ContactDetails
import via.rider.frontend.entity.person.PersonName

/**
 * The driver of a ride.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DriverInfo(
    @JsonProperty("name") val name: PersonName? = null,
    @JsonProperty("image_link") val imageLink: String? = null,
    @JsonProperty("contact") val contact: ContactDetails = ContactDetails(null, null, null, null, null)
) : Serializable
