/*
 * Shows the proposal-expired dialog whenever the dialog model StateFlow holds a non-null model,
 * while the lifecycle is at least STARTED. For each model it first notifies ProposalViewModel
 * through onProposalExpiredDialogRequested. It then asks the navigator to show the dialog with
 * that model and the rebook confirm and decline callbacks.
 */
package via.rider.features.proposal.delegates

import androidx.lifecycle.Lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.features.proposal.model.BaseProposalType
import via.rider.features.proposal.model.ProposalDialogModel
import via.rider.util.coroutines.CollectDelegate
import via.rider.viewmodel.ProposalViewModel

class ProposalExpiredDialogDelegate(
    private val proposalViewModel: ProposalViewModel,
    private val dialogModelFlow: StateFlow<ProposalDialogModel?>,
    private val proposalDialogNavigator: ProposalDialogNavigator,
    private val onRebookExpiredProposalConfirmed: (BaseProposalType) -> Unit,
    private val onRebookExpiredProposalDeclined: () -> Unit
) : CollectDelegate {
    override val minimumState: Lifecycle.State
        get() = Lifecycle.State.STARTED

    override suspend fun run(scope: CoroutineScope) {
        // Launching a child coroutine lets run return at once; the collector lives until the given
        // scope is cancelled.
        scope.launch {
            // StateFlow skips values equal to the current one, so the same model will not trigger
            // the dialog twice in a row.
            dialogModelFlow.collect { viewModel ->
                viewModel?.let {
                    proposalViewModel.onProposalExpiredDialogRequested()
                    proposalDialogNavigator.showProposalExpiredDialog(
                        it,
                        onRebookExpiredProposalConfirmed,
                        onRebookExpiredProposalDeclined
                    )
                }
            }
        }
    }
}
