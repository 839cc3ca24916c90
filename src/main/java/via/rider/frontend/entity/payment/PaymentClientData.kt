package via.rider.frontend.entity.payment

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * What a payment client tells the server when a payment session is created (device data, return
 * address and the like, as the provider needs them).
 */
data class PaymentClientData(
    @JsonProperty("client_data") val clientData: Map<String, String>? = null
) : Serializable
