package via.rider.activities.tickets

/**
 * The ticketing pages the server gives web addresses for; stage is the server's name of the page.
 */
enum class RemoteTicketsStage(val stage: String) {
    PURCHASE("purchase_tickets"),
    MY_TICKETS("my_tickets")
}
