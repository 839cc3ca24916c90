package via.rider.features.proposal.usecase

import javax.inject.Inject
import via.rider.activities.RiderActivity
import via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel
import via.rider.infra.frontend.error.APIError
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
        val shown = AnnouncementDialogHelper.showAnnouncementForError(activity, error, null, null)
        if (shown) {
            homePrescheduleTimeslotsViewModel.clearProposalError()
        }
        return shown
    }
}
