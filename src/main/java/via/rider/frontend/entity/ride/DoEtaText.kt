/*
 * Holds one named drop-off ETA text for DoEtaInfo; the private fields are read only through
 * getName and getText, either possibly null.
 */
package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class DoEtaText(
    @JsonProperty("name") private val name: String? = null,
    @JsonProperty("text") private val text: String? = null
) : Serializable {

    fun getName() = name

    fun getText() = text
}
