package via.rider.frontend.entity.rider.tickets

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * A ticket of the rider's ticket list; the list is shown by the ticketing web screen, so no field
 * is read here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TicketData : Serializable
