package via.rider.activities.tickets.flutterinterface.model

/**
 * Asks the rider to confirm removing a ticket: the first button removes, the second cancels.
 */
data class TicketingRemoveTicketMessage(
    val announcement: TicketingAnnouncement? = null,
    val ticketId: String? = null
)
