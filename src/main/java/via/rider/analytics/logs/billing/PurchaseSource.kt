package via.rider.analytics.logs.billing

/**
 * The button the rider left the purchase dialog with.
 */
sealed class PurchaseSource(val value: String) {

    object Confirm : PurchaseSource("confirm")

    object Cancel : PurchaseSource("cancel")
}
