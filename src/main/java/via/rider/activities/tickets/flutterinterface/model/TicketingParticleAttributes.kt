package via.rider.activities.tickets.flutterinterface.model

/**
 * Attributes of an analytics event of the ticketing content, as a JSON object string.
 */
data class TicketingParticleAttributes(
    val analyticsAttributes: String = ""
)
