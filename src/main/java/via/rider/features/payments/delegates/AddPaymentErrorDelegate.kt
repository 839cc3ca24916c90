package via.rider.features.payments.delegates

import android.app.Activity
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import via.rider.infra.frontend.error.APIError
import via.rider.util.coroutines.CollectDelegate

/**
 * Hands the errors of adding a payment method to onError while the screen is started.
 */
class AddPaymentErrorDelegate(
    private val activity: Activity,
    private val errors: Flow<APIError>,
    private val onError: (APIError) -> Unit
) : CollectDelegate {

    override val state: Lifecycle.State
        get() = Lifecycle.State.STARTED

    override suspend fun collect(scope: CoroutineScope) {
        errors.collect { error ->
            if (!activity.isFinishing) {
                onError(error)
            }
        }
    }
}
