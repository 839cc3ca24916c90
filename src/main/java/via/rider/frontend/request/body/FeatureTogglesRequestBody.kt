/*
 * Holds the values for a feature-toggle request, written by Jackson under the snake_case names in
 * @JsonProperty.
 */
package via.rider.frontend.request.body

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo

/**
 * All four fields are nullable, so any of them may be left null.
 */
data class FeatureTogglesRequestBody(
    @JsonProperty("who_am_i") val whoAmI: WhoAmI?,
    @JsonProperty("city_id") val cityId: Long?,
    @JsonProperty("client_details") val clientDetails: ClientInfo?,
    @JsonProperty("supported_payment_methods") val supportedPaymentMethods: List<Int>?
)
