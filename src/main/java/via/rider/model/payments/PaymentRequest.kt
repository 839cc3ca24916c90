package via.rider.model.payments

/**
 * The amount (in cents; 0 when there is no amount) and currency of a payment to confirm, and
 * whether it sets up recurring charges or pays a purchase.
 */
data class PaymentRequest(
    val priceInCents: Long,
    val currency: String?,
    val isRecurring: Boolean,
    val isPurchase: Boolean
)
