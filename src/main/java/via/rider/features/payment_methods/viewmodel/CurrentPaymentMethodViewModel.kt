/*
 * Holds the default payment method in a StateFlow, seeded from ProfileUtils at creation and
 * replaced each time a GetAccountResponse is posted on the bus. The view model registers on the
 * bus in init and unregisters in onCleared, so it hears only accounts posted during its lifetime.
 */
package via.rider.features.payment_methods.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import via.rider.eventbus.BusProvider
import via.rider.frontend.entity.payment.PaymentMethodDetails
import via.rider.frontend.response.GetAccountResponse
import via.rider.util.ProfileUtils

/**
 * The current profile's default payment method, updated whenever a loaded account is posted on
 * the event bus.
 */
class CurrentPaymentMethodViewModel(
    private val busProvider: BusProvider
) : ViewModel() {

    /**
     * The seed comes from the no-argument call, before any account event arrives.
     */
    private val currentPaymentMethod = MutableStateFlow(ProfileUtils.getDefaultPaymentMethod())

    val paymentMethod: StateFlow<PaymentMethodDetails?> get() = currentPaymentMethod

    init {
        busProvider.register(this)
    }

    /**
     * Delivered on the main thread, so the flow's value is always set there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountLoaded(accountResponse: GetAccountResponse) {
        currentPaymentMethod.value = ProfileUtils.getDefaultPaymentMethod(accountResponse.riderAccount)
    }

    override fun onCleared() {
        busProvider.unregister(this)
    }

    /**
     * Lets a ViewModelProvider build the view model with the bus provider given to the factory.
     */
    class Factory(
        private val busProvider: BusProvider
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            CurrentPaymentMethodViewModel(busProvider) as T
    }
}
