package via.rider.features.payments

/**
 * Sets the app's payment clients up.
 */
interface PaymentsUseCase {

    /** Returns false while the rider configuration does not name the providers' keys yet. */
    fun initPaymentClients(): Boolean
}
