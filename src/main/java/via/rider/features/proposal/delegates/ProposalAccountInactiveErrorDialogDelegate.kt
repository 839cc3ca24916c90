/*
 * Collects inactive-account errors from the proposal flows and skips nulls. For each error, it
 * shows the error through the dialog navigator and then calls onAccountInactive. An error that
 * arrives while the activity is finishing is dropped, with no dialog and no callback.
 */
package via.rider.features.proposal.delegates

import android.app.Activity
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.frontend.error.AccountInactiveError
import via.rider.util.coroutines.CollectDelegate

/**
 * Shows the inactive-account error from any of the proposal flows, then runs onAccountInactive
 * (the screen reloads its state).
 */
class ProposalAccountInactiveErrorDialogDelegate(
    private val activity: Activity,
    private val proposalDialogNavigator: ProposalDialogNavigator,
    private val errorFlow: Flow<AccountInactiveError?>,
    private val onAccountInactive: () -> Unit
) : CollectDelegate {

    override val state: Lifecycle.State
        get() = Lifecycle.State.STARTED

    override suspend fun collect(scope: CoroutineScope) {
        // filterNotNull lets a flow set its error back to null without anything being shown.
        errorFlow.filterNotNull().collect { error ->
            if (!activity.isFinishing) {
                proposalDialogNavigator.showApiError(error)
                // Called after the dialog and only when the dialog was shown.
                onAccountInactive()
            }
        }
    }
}
