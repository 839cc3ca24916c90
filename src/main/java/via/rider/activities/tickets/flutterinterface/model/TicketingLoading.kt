/*
 * Holds a loading flag of the ticketing content, false by default.
 */
package via.rider.activities.tickets.flutterinterface.model

data class TicketingLoading(
    val loading: Boolean = false
)
