package via.rider.features.common.repository

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.location.LocationInfo
import via.rider.infra.frontend.response.BaseResponse

/**
 * The city that serves a location.
 */
data class GetCityResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("city_info") val cityInfo: LocationInfo?
) : BaseResponse(uuid)
