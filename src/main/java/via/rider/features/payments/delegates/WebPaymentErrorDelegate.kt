/*
 * Turns each failure of the web payment flow into feedback while the screen is started. For every
 * throwable collected, it switches processing off first. Only then, if DialogUtils still considers
 * the activity valid, an alert shows the error's own message, or the generic server error text
 * when that message is null or empty.
 */
package via.rider.features.payments.delegates

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle
import isleofman.rider.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import via.rider.util.DialogUtils
import via.rider.util.coroutines.CollectDelegate

/**
 * Ends the web payment's progress and shows why it failed. webPaymentLauncher is the launcher of
 * the web payment page of the screen.
 */
class WebPaymentErrorDelegate(
    private val activity: Activity,
    private val errors: Flow<Throwable>,
    private val webPaymentLauncher: ActivityResultLauncher<Intent>?,
    private val onProcessingChanged: (Boolean) -> Unit
) : CollectDelegate {

    override val state: Lifecycle.State
        get() = Lifecycle.State.STARTED

    override suspend fun collect(scope: CoroutineScope) {
        errors.collect { error ->
            onProcessingChanged(false)
            if (DialogUtils.isActivityValid(activity)) {
                val message = error.message?.takeIf { it.isNotEmpty() } ?: activity.getString(R.string.error_server)
                DialogUtils.showAlert(activity, message)
            }
        }
    }
}
