package via.rider.frontend.entity.rider.tickets

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * The ticket an existing-ticket request added; no field is read here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TicketDetails : Serializable
