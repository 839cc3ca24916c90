package via.rider.activities.tickets.flutterinterface.model

/**
 * An error the ticketing content reports; showPopUp asks the app to show details to the rider.
 */
data class TicketingError(
    val showPopUp: Boolean = false,
    val details: String = ""
)
