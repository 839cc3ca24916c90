package via.rider.activities.tickets.flutterinterface.model

/**
 * A message the ticketing content asks the app to show, with its buttons.
 */
data class TicketingAnnouncement(
    val title: String? = null,
    val body: String? = null,
    val buttons: List<Button>? = null
) {
    data class Button(
        val label: String? = null
    )
}
