package via.rider.frontend.entity.rider.configurations

import androidx.annotation.ColorInt
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * An agreement the rider accepts at sign-up. checkboxColor is the screen's current highlight of
 * its checkbox (a missing agreement is shown in red).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Agreement(
    @JsonProperty("id") val id: String = "",
    @JsonProperty("is_mandatory") val isMandatory: Boolean = false,
    @JsonProperty("agreement_details") val agreementDetails: AgreementDetails? = null
) : Serializable {

    @JsonIgnore
    @ColorInt
    var checkboxColor: Int? = null
}
