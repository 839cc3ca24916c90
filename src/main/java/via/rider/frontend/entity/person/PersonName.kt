/*
 * Holds a person's first name, last name and nickname as the server sends them; any may be null
 * and unknown fields are ignored.
 */
package via.rider.frontend.entity.person

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class PersonName(
    @JsonProperty("first_name") val firstName: String?,
    @JsonProperty("last_name") val lastName: String?,
    @JsonProperty("nickname") val nickname: String?
) : Serializable
