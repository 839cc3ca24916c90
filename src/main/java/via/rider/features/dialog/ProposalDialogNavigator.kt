/*
 * Turns proposal-screen failures, a price breakdown and an expired proposal into ActionDialogModel
 * instances and hands each to the DialogManager. Resource strings fill any title or text the input
 * leaves null. Only the API error dialog reports back to the trip state machine, through
 * onErrorOk. The expired-proposal dialog instead hands its two buttons to callbacks from the
 * caller. The other dialogs only close.
 */
package via.rider.features.dialog

import android.content.res.Resources
import isleofman.rider.R
import via.rider.features.common.drawer.AnnouncementDisplayer
import via.rider.features.dialog.models.ActionDialogModel
import via.rider.features.price_breakdown.PriceBreakDownUIModel
import via.rider.features.proposal.model.BaseProposalType
import via.rider.features.proposal.model.ProposalDialogModel
import via.rider.frontend.error.InvalidTimeError
import via.rider.infra.frontend.error.APIError
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.ClickApiErrorDialogButtonEvent
import via.rider.statemachine.events.proposal.error.actions.GetProposalErrorOkBtnEvent
import via.rider.statemachine.states.proposal.preschedule.RequestingAcceptPrescheduleProposalState
import via.rider.statemachine.states.proposal.preschedule.RequestingProposalState
import via.statemachine.Event

/**
 * Shows the dialogs of the proposal screens: errors and the expired proposal.
 */
class ProposalDialogNavigator(
    private val drawerRouter: AnnouncementDisplayer,
    private val dialogManager: DialogManager,
    private val resources: Resources,
    private val tripStateMachine: TripStateMachine,
) {

    /**
     * An APIError gets the announcement-aware dialog that also resets the trip state; any other
     * exception gets the generic dialog, which changes no state.
     */
    fun showAcceptPrescheduleError(error: Exception) {
        if (error is APIError) showApiError(error) else showError(error)
    }

    /**
     * The error's announcement, when it has one, gives the title and text. Dismissing the dialog,
     * by its OK or by a tap outside it, clears the error from the trip state.
     */
    fun showApiError(error: APIError) {
        // Title and body fall back separately: an announcement with a null title but a body still
        // uses the sorry title with that body.
        val announcement = error.announcement
        val title = announcement?.title ?: resources.getString(R.string.sorry_title)
        // Fallback order for the body: announcement body, then the error's own message, then the
        // generic server error string.
        val message = announcement?.body ?: error.message ?: resources.getString(R.string.error_server)
        dialogManager.show(
            ActionDialogModel(
                tag = "proposal_api_error",
                title = title,
                replacementTitle = message,
                replacementMessage = resources.getString(R.string.ok),
                replacementPrimaryActionClick = {
                    drawerRouter.dismiss()
                    onErrorOk(tripStateMachine)
                },
                onDismiss = { onErrorOk(tripStateMachine) },
            )
        )
    }

    /** The lines that make up a proposal's price, under its total; a zero line shows only when it must. */
    fun showPriceBreakdown(model: PriceBreakDownUIModel) {
        // A line needs both description and price; a price with no digit from 1 to 9 is taken as
        // zero. For example "Fee: $0.00" is dropped unless showIfZero is set, while "Fare: $2.50"
        // stays. Kept lines are joined one per row.
        val lines = model.priceList
            .filter { it.description != null && it.price != null && (it.showIfZero || it.price.any { c -> c in '1'..'9' }) }
            .joinToString("\n") { "${it.description}: ${it.price}" }
        // The title is the pre-ride total label followed by model.totalPrice, separated by a
        // space.
        dialogManager.show(
            ActionDialogModel(
                tag = "price_breakdown",
                title = "${resources.getString(R.string.history_details_total_pre_ride)} ${model.totalPrice}",
                replacementTitle = lines,
                replacementMessage = resources.getString(R.string.ok),
            )
        )
    }

    /**
     * The message is the throwable's own text when it has one; OK only closes the dialog.
     */
    fun showError(error: Throwable) {
        dialogManager.show(
            ActionDialogModel(
                tag = "proposal_error",
                title = resources.getString(R.string.sorry_title),
                replacementTitle = error.message ?: resources.getString(R.string.error_server),
                replacementMessage = resources.getString(R.string.ok),
            )
        )
    }

    /**
     * Without a message from the error, the rider is asked to pick another time slot.
     */
    fun showInvalidTimeError(error: InvalidTimeError) {
        dialogManager.show(
            ActionDialogModel(
                tag = "proposal_invalid_time_error",
                title = resources.getString(R.string.sorry_title),
                replacementTitle = error.message ?: resources.getString(R.string.schedule_reselect_timeslot_error),
                replacementMessage = resources.getString(R.string.ok),
            )
        )
    }

    fun showProposalExpiredDialog(
        model: ProposalDialogModel,
        onRebookConfirmed: (BaseProposalType) -> Unit,
        onRebookDeclined: () -> Unit,
    ) {
        // A tap outside leaves onDismiss at its no-op default, so neither rebook callback runs
        // then.
        dialogManager.show(
            ActionDialogModel(
                tag = "proposal_expired",
                title = model.title ?: resources.getString(R.string.proposal_cancelled),
                replacementTitle = model.message,
                replacementMessage = resources.getString(R.string.book_new_ride),
                replacementPrimaryActionClick = { onRebookConfirmed(model.proposalType) },
                secondaryButtonText = resources.getString(R.string.cancel),
                replacementSecondaryActionClick = onRebookDeclined,
            )
        )
    }

    /**
     * Kept in the companion so the OK handling can run with only a TripStateMachine, without a
     * navigator instance.
     */
    companion object {

        /**
         * The OK of a proposal error: an error of asking for proposals or of booking one leaves them for the
         * address step; any other only clears the error.
         */
        fun onErrorOk(tripStateMachine: TripStateMachine) {
            // The state is read when OK or the dismiss fires, not when the dialog was shown, so a
            // state change in between picks the other event.
            val state = tripStateMachine.state
            val okEvent = if (state is RequestingProposalState || state is RequestingAcceptPrescheduleProposalState) GetProposalErrorOkBtnEvent::class.java
                else ClickApiErrorDialogButtonEvent::class.java
            // Only the event class is dispatched; the builder adds no data.
            tripStateMachine.dispatch(Event.Builder(okEvent))
        }
    }
}
