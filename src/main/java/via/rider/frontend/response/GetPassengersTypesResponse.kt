package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.rider.PlusOneType
import via.rider.infra.frontend.response.BaseResponse

/**
 * The passenger and item types the rider can add, and how many of each at most.
 */
data class GetPassengersTypesResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("plus_one_type_passengers") val plusOneTypePassengers: List<PlusOneType>?,
    @JsonProperty("plus_one_type_items") val plusOneTypeItems: List<PlusOneType>?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("confirmation_button_title") val confirmationButtonTitle: String?,
    @JsonProperty("maximum_total_passengers_count") val maximumTotalPassengersCount: Int = 0,
    @JsonProperty("maximum_total_items_count") val maximumTotalItemsCount: Int = 0
) : BaseResponse(uuid)
