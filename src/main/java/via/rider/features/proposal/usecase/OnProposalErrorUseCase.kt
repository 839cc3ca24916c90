package via.rider.features.proposal.usecase

import javax.inject.Inject
import via.rider.activities.RiderActivity
import via.rider.dialog.DefaultAnnouncementDialog
import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel
import via.rider.infra.frontend.error.APIError
import via.rider.statemachine.TripStateMachine
import via.rider.util.AnnouncementDialogHelper

/**
 * Shows the announcement a proposal error carries on the current screen.
 */
class OnProposalErrorUseCase @Inject constructor() {

    /**
     * Returns true when the announcement was shown; the caller shows the plain error otherwise.
     * The view model's error is cleared once shown, so it is not shown again on restart.
     */
    fun handle(homePrescheduleTimeslotsViewModel: HomePrescheduleTimeslotsViewModel, error: APIError): Boolean {
        val activity = RiderActivity.getCurrentActivity() as? RiderActivity ?: return false
        // Either of its buttons is the error's OK, as in the proposal error dialog.
        val shown = AnnouncementDialogHelper.showAnnouncementForError(activity, error, object : DefaultAnnouncementDialog.AnnouncementCallback {
            override fun onConfirmed() = ProposalDialogNavigator.onErrorOk(TripStateMachine.getInstance())

            override fun onDeclined() = ProposalDialogNavigator.onErrorOk(TripStateMachine.getInstance())
        }, null)
        if (shown) {
            homePrescheduleTimeslotsViewModel.clearProposalError()
        }
        return shown
    }
}
