package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The wheelchair-accessible vehicle setting of the profile.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class WavInfo(
    @JsonProperty("wav_title") val wavTitle: String? = null,
    @JsonProperty("is_wav_required") val isWav: Boolean = false
) : Serializable
