package via.rider.activities.tickets.flutterinterface.contract

/**
 * What the app sends to the ticketing content.
 */
interface TicketingContract {

    fun setAppConfigurations(configurationsJson: String)

    fun setDefaultPaymentMethod(paymentMethodJson: String?)

    fun setTicketActivated(activated: Boolean)

    fun onPurchaseResult(success: Boolean)

    fun onTicketRemoved(ticketId: String?)
}
