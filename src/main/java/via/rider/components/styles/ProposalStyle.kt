package via.rider.components.styles

import androidx.annotation.StringRes
import isleofman.rider.R

/**
 * Styles of the proposal screen.
 */
object ProposalStyle {

    /** The confirm button of a proposal, by kind of proposal, with its text. */
    enum class ConfirmProposalButtonStyle(@StringRes val textId: Int) {
        VIA_PROPOSAL(R.string.proposal_confirm_ride),
        VIA_SHARED_PROPOSAL(R.string.proposal_confirm_shared_ride),
        PREBOOKED_PROPOSAL(R.string.proposal_confirm_prebooked_ride),
    }
}
