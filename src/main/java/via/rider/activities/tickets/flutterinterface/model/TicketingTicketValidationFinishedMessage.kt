package via.rider.activities.tickets.flutterinterface.model

/**
 * The result of validating a ticket, with the message to show.
 */
data class TicketingTicketValidationFinishedMessage(
    val announcement: TicketingAnnouncement? = null,
    val validationStatus: String = "",
    val activated: Boolean = false
)
