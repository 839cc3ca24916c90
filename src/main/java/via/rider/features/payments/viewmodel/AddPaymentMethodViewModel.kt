/*
 * Runs the add or edit payment-method flow and registers the result. startPaymentFlow sets
 * processingStatus and launches in viewModelScope. It gets the provider's web payment client and
 * starts a web transaction at stage edit_payment_method or add_payment_method. Returned details go
 * to addPaymentMethod, which sends a PaymentMethodInitRequest: a response is posted on the
 * application event bus, and a server error is emitted on addPaymentErrorEvents. Exceptions inside
 * the launched flow go to webPaymentErrors. processingStatus goes back to false when the coroutine
 * ends.
 */
package via.rider.features.payments.viewmodel

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import via.rider.ViaRiderApplication
import via.rider.components.payment.creditcard.CreditCardState
import via.rider.features.city.CityRegistry
import via.rider.features.payments.errors.GeneralPaymentException
import via.rider.features.payments.providers.PaymentProvider
import via.rider.frontend.entity.payment.PaymentMethodDetails
import via.rider.frontend.entity.payment.PaymentMethodForInit
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.frontend.request.PaymentMethodInitRequest
import via.rider.infra.frontend.error.APIError
import via.rider.model.AccountInfoParcel
import via.rider.repository.repository.RepositoriesContainer
import via.rider.util.ClientUtil

/**
 * Adds or edits a payment method through the provider's web payment flow, then registers the new
 * method with the rider server.
 */
class AddPaymentMethodViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set to true before the coroutine starts, so observers see processing at once; it is reset in
     * the finally block.
     */
    private val processingStatus = MutableStateFlow(false)
    /**
     * The one-slot buffer lets tryEmit hand an error to a collector that is still busy without
     * suspending. There is no replay, so with no collector the error is dropped.
     */
    private val webPaymentErrors = MutableSharedFlow<Throwable>(extraBufferCapacity = 1)
    /**
     * Buffered the same way as webPaymentErrors; it carries the server errors of the init request.
     */
    private val addPaymentErrorEvents = MutableSharedFlow<APIError>(extraBufferCapacity = 1)

    /** True while a payment flow runs. */
    fun getProcessingStatus(): StateFlow<Boolean> = processingStatus

    /**
     * These are one-off events, not state: a collector that subscribes later does not get earlier
     * errors.
     */
    fun getWebPaymentErrors(): Flow<Throwable> = webPaymentErrors

    fun getAddPaymentErrorEvents(): Flow<APIError> = addPaymentErrorEvents

    /**
     * Edits paymentMethodDetails when isEdit is set, else adds a method for the persona. The
     * account details, promo code, method and card state of the sign-up flow are null elsewhere.
     */
    fun startPaymentFlow(
        activity: FragmentActivity,
        isEdit: Boolean,
        accountInfo: AccountInfoParcel?,
        promoCode: String?,
        voucherCode: String?,
        paymentMethod: PaymentMethodInfo?,
        creditCardState: CreditCardState?,
        paymentMethodDetails: PaymentMethodDetails?,
        personaId: Long?,
        paymentProvider: PaymentProvider?,
        isFromSettings: Boolean,
    ) {
        processingStatus.value = true
        viewModelScope.launch {
            try {
                // A null provider, or a provider with no web client, is reported as a
                // GeneralPaymentException through webPaymentErrors.
                val webPaymentClient = paymentProvider?.getWebPaymentClient()
                    ?: throw GeneralPaymentException("No payment provider")
                val stage = if (isEdit) "edit_payment_method" else "add_payment_method"
                // A null result ends the flow quietly, with no request and no error.
                val details = webPaymentClient.startWebTransaction(activity, stage, null, null)
                if (details != null) {
                    // The method type from the web result is preferred, with a fallback to the
                    // type in paymentMethodDetails when that is given.
                    addPaymentMethod(
                        PaymentMethodForInit(details.paymentMethodType ?: paymentMethodDetails?.paymentMethod, details.nonce, details, voucherCode),
                        personaId
                    )
                }
            } catch (e: Exception) {
                // Catches every Exception from the web client, cancellation of viewModelScope
                // included, and emits it without suspending.
                webPaymentErrors.tryEmit(e)
            } finally {
                // Runs on success, on failure and on cancellation, so the flag does not stay true
                // after the coroutine ends.
                processingStatus.value = false
            }
        }
    }

    /** The added method reaches the screens through the event bus. */
    private fun addPaymentMethod(paymentMethod: PaymentMethodForInit, personaId: Long?) {
        // The request carries the client details, the current city's id (null when there is no
        // current city), the rider id, the method and the persona. send() dispatches it, and the
        // two listeners deliver the outcome.
        PaymentMethodInitRequest(
            ClientUtil(getApplication()).getClientDetails(),
            CityRegistry.getInstance().getCurrentCity()?.cityId,
            RepositoriesContainer.getInstance().credentialsRepository.riderId,
            paymentMethod,
            personaId,
            { response -> ViaRiderApplication.getInstance().eventBus.post(response) },
            { error -> addPaymentErrorEvents.tryEmit(error) }
        ).send()
    }
}
