package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.response.BaseResponse

/**
 * The city's feature toggles, by their server names, e.g. "skip_set_pickup" to false or
 * "max_number_of_credit_cards_per_rider" to 4.
 */
class FeatureTogglesResponse @JsonCreator constructor(
    @JsonProperty("uuid") val uuid: String?
) : BaseResponse(uuid) {

    @get:JsonAnyGetter
    val toggles: MutableMap<String, Any?> = LinkedHashMap()

    @JsonAnySetter
    fun setToggle(name: String, value: Any?) {
        toggles[name] = value
    }
}
