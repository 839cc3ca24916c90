/*
 * Collects a StateFlow of payment verification requests while the lifecycle is at least STARTED,
 * passing each non-null value to the callback and skipping nulls. Because StateFlow collection
 * never completes, run suspends until its scope is cancelled.
 */
package via.rider.features.proposal.delegates

import androidx.lifecycle.Lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

import via.rider.model.PaymentVerification
import via.rider.util.coroutines.CollectDelegate

class PaymentVerificationDelegates(
    private val paymentVerificationFlow : StateFlow<PaymentVerification?>,
    private val onPaymentVerificationRequestCallback: (PaymentVerification) -> Unit
) : CollectDelegate {
    override val minimumState: Lifecycle.State
        get() = Lifecycle.State.STARTED

    override suspend fun run(scope: CoroutineScope) {
        paymentVerificationFlow.collect {
            it?.let {
                onPaymentVerificationRequestCallback(it)
            }
        }
    }
}
