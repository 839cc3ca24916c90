/*
 * Forwards each non-null throwable from an error flow to the proposal dialog navigator's
 * showError, as a collect delegate that declares STARTED as its lifecycle state.
 */
package via.rider.features.proposal.delegates

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.util.coroutines.CollectDelegate

class NavigatorErrorCollector(
    private val proposalDialogNavigator: ProposalDialogNavigator,
    private val errorFlow: kotlinx.coroutines.flow.Flow<Throwable>
) : CollectDelegate {

    override val state: Lifecycle.State
        get() = Lifecycle.State.STARTED

    override suspend fun collect(scope: CoroutineScope) {
        // Suspends while the flow stays active, showing errors one at a time in the order they are
        // emitted.
        errorFlow.filterNotNull().collect { error ->
            proposalDialogNavigator.showError(error)
        }
    }
}
