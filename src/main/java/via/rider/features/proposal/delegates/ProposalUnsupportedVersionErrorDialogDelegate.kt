/*
 * Collects unsupported-version errors from the proposal flows and skips nulls. Each error is shown
 * through the proposal dialog navigator unless the activity is finishing. Unlike the
 * inactive-account delegate, it runs no follow-up callback.
 */
package via.rider.features.proposal.delegates

import android.app.Activity
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.frontend.error.UnsupportedAppVersion
import via.rider.util.coroutines.CollectDelegate

/**
 * Shows the server's unsupported-version error from any of the proposal flows.
 */
class ProposalUnsupportedVersionErrorDialogDelegate(
    private val activity: Activity,
    private val proposalDialogNavigator: ProposalDialogNavigator,
    private val errorFlow: Flow<UnsupportedAppVersion?>
) : CollectDelegate {

    override val state: Lifecycle.State
        get() = Lifecycle.State.STARTED

    override suspend fun collect(scope: CoroutineScope) {
        // A null emission shows nothing and clears nothing.
        errorFlow.filterNotNull().collect { error ->
            if (!activity.isFinishing) {
                // Skipped while the activity is finishing; that error is not shown later either.
                proposalDialogNavigator.showApiError(error)
            }
        }
    }
}
