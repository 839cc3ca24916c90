package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Drop-off ETA texts of a proposal, by name, and whether the ETA was predicted by the algorithm.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DoEtaInfo(
    @JsonProperty("do_eta_texts") val doEtaTexts: List<DoEtaText>? = null,
    @JsonProperty("is_do_eta_predicated_by_algo") val isDoEtaPredicatedByAlgo: Boolean? = null
) : Serializable
