package via.rider.frontend.response.tickets

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * activation_ts is parsed as a nullable Double and is null when absent.
 */
class TicketActivation(
        @JsonProperty("activation_ts") val activationTimeStamp: Double?) {
}
