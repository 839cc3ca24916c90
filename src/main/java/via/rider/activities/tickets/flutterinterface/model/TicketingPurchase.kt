package via.rider.activities.tickets.flutterinterface.model

/**
 * A ticket purchase: the content's own purchase data and the total to pay.
 */
data class TicketingPurchase(
    val purchaseData: String = "",
    val totalPrice: Double = 0.0
)
