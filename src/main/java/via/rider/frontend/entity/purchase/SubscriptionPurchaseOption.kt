package via.rider.frontend.entity.purchase

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A pass (subscription) the rider can buy.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SubscriptionPurchaseOption(
    @JsonProperty("header_image_url") val headerImageUrl: String? = null
) : Serializable
