/*
 * Routes each API error from a flow either to a proposal error use case, together with the
 * preschedule timeslots view model, or to the navigator's generic API error display. Only errors
 * carrying an announcement reach the use case, and its boolean result decides whether the
 * navigator is skipped.
 */
package via.rider.features.proposal.delegates

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.features.proposal.usecase.OnProposalErrorUseCase
import via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel
import via.rider.infra.frontend.error.APIError
import via.rider.util.coroutines.CollectDelegate

class ProposalErrorCollector(
    private val homePrescheduleTimeslotsViewModel: HomePrescheduleTimeslotsViewModel,
    private val proposalDialogNavigator: ProposalDialogNavigator,
    private val onProposalErrorUseCase: OnProposalErrorUseCase,
    private val errorFlow: kotlinx.coroutines.flow.Flow<APIError>
) : CollectDelegate {

    override val state: Lifecycle.State
        get() = Lifecycle.State.STARTED

    override suspend fun collect(scope: CoroutineScope) {
        errorFlow.filterNotNull().collect { error ->
            // Errors with an announcement may be handled by the use case; the rest go to the dialog navigator
            val handled = error.announcement?.let { onProposalErrorUseCase.handle(homePrescheduleTimeslotsViewModel, error) } ?: false
            // handled is false when announcement is null, so an error without an announcement
            // always reaches showApiError, whatever the use case would have returned.
            if (!handled) {
                proposalDialogNavigator.showApiError(error)
            }
        }
    }
}
