package via.rider.frontend.entity.purchase

/**
 * What a payment is for; toValue() is the name the server and analytics use.
 */
enum class PaymentAction(private val value: String) {
    BOOK_RIDE("book_ride"),
    PURCHASE_CREDIT("purchase_credit"),
    FIRST_RECURRING_PURCHASE_CREDIT("first_recurring_purchase_credit"),
    PURCHASE_TICKET("purchase_ticket");

    fun toValue() = value
}
