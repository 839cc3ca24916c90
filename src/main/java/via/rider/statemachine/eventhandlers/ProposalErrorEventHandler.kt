/*
 * Turns proposal-related error events, and the button taps on their dialogs, into the next state
 * of the state machine. Error events build a dedicated error state. Its ProposalStatePayload comes
 * from the PayloadFactory companion, which reuses the current proposal payload when it can and
 * always clears any pending alert dialog. Two error handlers add a non-cancelable message dialog
 * through errorPayloadFrom, and two build their own try-again/cancel dialog. Button events then
 * leave the error state: most through the inherited returnToStateBeforeProposal, others back to
 * the proposals list, into a rebook request, or by rebuilding the current state.
 */
package via.rider.statemachine.eventhandlers

import isleofman.rider.R

import via.rider.infra.frontend.error.APIError
import via.rider.statemachine.events.ClickApiErrorDialogButtonEvent
import via.rider.statemachine.events.proposal.error.AcceptProposalAcceptanceRefusedErrorEvent
import via.rider.statemachine.events.proposal.error.AcceptProposalCreditCardInvalidErrorEvent
import via.rider.statemachine.events.proposal.error.AcceptProposalDoubleBookingErrorEvent
import via.rider.statemachine.events.proposal.error.AcceptProposalErrorEvent
import via.rider.statemachine.events.proposal.error.AcceptProposalPaymentMethodNotSupportedErrorEvent
import via.rider.statemachine.events.proposal.error.AcceptProposalRefusedErrorEvent
import via.rider.statemachine.events.proposal.error.AcceptProposalRiderMissingCPFErrorEvent
import via.rider.statemachine.events.proposal.error.AcceptProposalVoucherCodeErrorEvent
import via.rider.statemachine.events.proposal.error.AcceptProposalVoucherErrorEvent
import via.rider.statemachine.events.proposal.error.GetProposalEmailVerificationErrorEvent
import via.rider.statemachine.events.proposal.error.GetProposalSkipBillingAnnouncementErrorEvent
import via.rider.statemachine.events.proposal.error.GetProposalSubscriptionRequiredErrorEvent
import via.rider.statemachine.events.proposal.error.PaymentNonceCancelledEvent
import via.rider.statemachine.events.proposal.error.ProposalResetToFirstIdleStateErrorEvent
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalAcceptanceRefusedErrorNegativeBtnEvent
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalCantProposalSmallVanWithCBErrorMultipleProposalsOkBtnEvent
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalCantProposalSmallVanWithCBErrorSingleProposalOkBtnEvent
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalDoubleBookingErrorOkBtnEvent
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalErrorOkBtnEvent
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalNoAvailableDriverEvent
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalPaymentMethodNotSupportedErrorAnnouncementNegativeBtnEvent
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalPaymentMethodNotSupportedErrorAnnouncementPositiveBtnEvent
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalRefusedErrorCancelBtnEvent
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalRefusedErrorOkBtnEvent
import via.rider.statemachine.events.proposal.error.actions.GetProposalEmailVerificationErrorDismissBtnEvent
import via.rider.statemachine.events.proposal.error.actions.GetProposalEmailVerificationErrorResendEmailBtnEvent
import via.rider.statemachine.events.proposal.error.actions.GetProposalEmailVerificationErrorResendEmailDoneEvent
import via.rider.statemachine.events.proposal.error.actions.GetProposalErrorOkBtnEvent
import via.rider.statemachine.events.proposal.error.actions.GetProposalSkipBillingAnnouncementErrorOkBtnEvent
import via.rider.statemachine.events.proposal.error.actions.GetProposalSubscriptionRequiredErrorOkBtnEvent
import via.rider.statemachine.payload.CorePayload
import via.rider.statemachine.payload.PrescheduleStatePayload
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.ProposalsListState
import via.rider.statemachine.states.proposal.error.AcceptProposalAcceptanceRefusedErrorState
import via.rider.statemachine.states.proposal.error.AcceptProposalCreditCardInvalidErrorState
import via.rider.statemachine.states.proposal.error.AcceptProposalDoubleBookingErrorState
import via.rider.statemachine.states.proposal.error.AcceptProposalErrorState
import via.rider.statemachine.states.proposal.error.AcceptProposalPaymentMethodNotSupportedErrorState
import via.rider.statemachine.states.proposal.error.AcceptProposalRefusedErrorState
import via.rider.statemachine.states.proposal.error.AcceptProposalRiderMissingCPFErrorState
import via.rider.statemachine.states.proposal.error.AcceptProposalVoucherCodeErrorState
import via.rider.statemachine.states.proposal.error.AcceptProposalVoucherErrorState
import via.rider.statemachine.states.proposal.error.GetProposalEmailVerificationErrorState
import via.rider.statemachine.states.proposal.error.GetProposalEmailVerificationResendEmailState
import via.rider.statemachine.states.proposal.error.GetProposalSkipBillingAnnouncementErrorState
import via.rider.statemachine.states.proposal.error.GetProposalSubscriptionRequiredErrorState
import via.rider.statemachine.states.proposal.preschedule.RequestingProposalState
import via.smvvm.payload.AlertDialogPayload
import via.statemachine.Event
import via.statemachine.State
import via.statemachine.StateMachine
import via.statemachine.annotations.AutoEventHandler

/**
 * Each of the 31 event classes listed here has exactly one matching override below; keep the list
 * and the overrides in step when adding or removing an event.
 */
@AutoEventHandler(
    events = [
        ClickApiErrorDialogButtonEvent::class,

        GetProposalEmailVerificationErrorEvent::class,
        GetProposalSkipBillingAnnouncementErrorEvent::class,
        GetProposalSubscriptionRequiredErrorEvent::class,
        GetProposalErrorOkBtnEvent::class,
        GetProposalEmailVerificationErrorDismissBtnEvent::class,
        GetProposalEmailVerificationErrorResendEmailBtnEvent::class,
        GetProposalEmailVerificationErrorResendEmailDoneEvent::class,
        GetProposalSkipBillingAnnouncementErrorOkBtnEvent::class,
        GetProposalSubscriptionRequiredErrorOkBtnEvent::class,

        AcceptProposalErrorEvent::class,
        AcceptProposalDoubleBookingErrorEvent::class,
        AcceptProposalRefusedErrorEvent::class,
        AcceptProposalVoucherErrorEvent::class,
        AcceptProposalErrorOkBtnEvent::class,
        AcceptProposalDoubleBookingErrorOkBtnEvent::class,
        AcceptProposalRefusedErrorOkBtnEvent::class,
        AcceptProposalRefusedErrorCancelBtnEvent::class,
        AcceptProposalCantProposalSmallVanWithCBErrorSingleProposalOkBtnEvent::class,
        AcceptProposalCantProposalSmallVanWithCBErrorMultipleProposalsOkBtnEvent::class,
        PaymentNonceCancelledEvent::class,
        AcceptProposalNoAvailableDriverEvent::class,
        AcceptProposalAcceptanceRefusedErrorEvent::class,
        AcceptProposalAcceptanceRefusedErrorNegativeBtnEvent::class,
        AcceptProposalCreditCardInvalidErrorEvent::class,
        AcceptProposalPaymentMethodNotSupportedErrorEvent::class,
        AcceptProposalRiderMissingCPFErrorEvent::class,
        AcceptProposalVoucherCodeErrorEvent::class,
        ProposalResetToFirstIdleStateErrorEvent::class,
        AcceptProposalPaymentMethodNotSupportedErrorAnnouncementPositiveBtnEvent::class,
        AcceptProposalPaymentMethodNotSupportedErrorAnnouncementNegativeBtnEvent::class,
    ]
)
/**
 * Inherits buildState, buildAfterProposalState and returnToStateBeforeProposal from
 * AbstractIdleEventHandler; the stateMachine passed in is also used directly for history lookups
 * and builder-based state construction.
 */
class ProposalErrorEventHandler(stateMachine: StateMachine) :
    AbstractIdleEventHandler(stateMachine),
    ProposalErrorEvents {

    // Shared payload helpers; most handlers below that set a payload get it from one of these two
    // functions rather than building one themselves.
    companion object PayloadFactory {

        /**
         * Reuses the proposal payload of [state] when it carries one, otherwise starts a fresh one.
         * Any pending alert dialog is cleared.
         */
        fun payloadFrom(state: State<*>): ProposalStatePayload {
            // The payload is kept only when all of these hold: the state's runtime class is a
            // ProposalState, it has a payload, and either its declared payload type accepts a
            // ProposalStatePayload or the payload is a PrescheduleStatePayload. A kept payload
            // gets its start-timer flag set to null and its rebook flag reset to false. Example: a
            // ProposalState whose payload has rebook true comes back with rebook false, while any
            // state outside ProposalState gets a new payload.
            val payload =
                if (ProposalState::class.java.isAssignableFrom(state.javaClass) &&
                    state.payload != null &&
                    (
                        state.payloadClassType.isAssignableFrom(ProposalStatePayload::class.java) ||
                            state.payload is PrescheduleStatePayload
                        )
                ) {
                    (state.payload as ProposalStatePayload)
                        .setIsStartProposalTimer(null)
                        .setIsRebook(false)
                } else {
                    // Fallback for states without a usable proposal payload: an empty
                    // ProposalStatePayload around a new CorePayload, so callers never receive
                    // null.
                    ProposalStatePayload(CorePayload())
                }
            // Runs on both branches, so the returned payload never carries a leftover dialog;
            // errorPayloadFrom and the refused-error handlers attach their own dialog after this.
            payload.corePayload.setAlertDialogPayload(null)
            return payload
        }

        /**
         * Like [payloadFrom] with the event's error attached; shows the error message in a dialog
         * unless the error brings its own announcement.
         */
        fun errorPayloadFrom(state: State<*>, event: Event<out Exception>): ProposalStatePayload {
            // The error is stored before the dialog check, so it is kept whether or not a dialog
            // is added.
            val payload =
                payloadFrom(state)
                    .setApiError(event.payload)
            // Safe cast: an exception that is not an APIError yields null here and is then treated
            // like an APIError without an announcement.
            val error = event.payload as? APIError
            // Example: an APIError carrying an announcement gets no dialog, and the dialog slot
            // stays null. A plain exception, or an APIError whose announcement is null, gets a
            // non-cancelable dialog showing the exception's message, which may itself be null.
            if (error?.announcement == null) {
                payload
                    .corePayload
                    .setAlertDialogPayload(
                        AlertDialogPayload
                            .Builder()
                            .setMessage(event.payload?.message)
                            .setCancelable(
                                false,
                            ).build(),
                    )
            }
            return payload
        }
    }

    // Sends the rider back to the proposals list. It prefers the ProposalsListState already in the
    // state machine's history, keeping that state's payload, and carries over only the
    // proposal-expired flag from the current state.
    private fun returnToProposalsList(state: State<*>): State<*> {
        // Built only to read isProposalExpired; for a state without a proposal payload this is
        // whatever a fresh ProposalStatePayload holds for that flag.
        val payload =
            PayloadFactory
                .payloadFrom(
                    state,
                )
        // Null when no ProposalsListState is in history; casting to a nullable type keeps that
        // case from throwing.
        val proposalsListState = stateMachine.getStateInHistoryByClassType(ProposalsListState::class.java) as ProposalsListState?
        return if (proposalsListState != null) {
            // The return value is ignored, so this relies on setProposalExpired changing the list
            // payload itself before that payload is handed to buildState.
            proposalsListState.payload.setProposalExpired(payload.isProposalExpired)
            buildState(proposalsListState.javaClass, proposalsListState.payload)
        } else {
            // No list state in history: ask the machine for a ProposalsListState with
            // reuseLastState set, without passing a payload.
            stateMachine.buildState(
                State
                    .builder(ProposalsListState::class.java)
                    .setReuseLastState(true),
            )
        }
    }

    // This handler, like every other one here that ends in returnToStateBeforeProposal, leaves the
    // error flow the same way no matter which error or button led here; the inherited method picks
    // the target.
    override fun onProposalResetToFirstIdleState(
        state: State<*>,
        event: ProposalResetToFirstIdleStateErrorEvent,
    ): State<*> = returnToStateBeforeProposal(state)

    // Voucher, email-verification, skip-billing, subscription-required, voucher-code, credit-card,
    // payment-method and CPF errors all follow this pattern. The error is stored on the payload,
    // but no dialog is attached, because payloadFrom has already cleared it.
    override fun onVoucherError(
        state: State<*>,
        event: AcceptProposalVoucherErrorEvent,
    ): State<*> =
        stateMachine.buildState(
            State
                .builder(
                    AcceptProposalVoucherErrorState::class.java,
                ).setPayload(
                    PayloadFactory
                        .payloadFrom(state)
                        .setApiError(event.payload),
                ),
        )

    // Both buttons of the payment-method announcement lead to the same place, and the choice made
    // is not passed on.
    override fun onPaymentMethodAnnouncementPositive(
        state: State<*>,
        event: AcceptProposalPaymentMethodNotSupportedErrorAnnouncementPositiveBtnEvent,
    ): State<*> = returnToStateBeforeProposal(state)

    override fun onPaymentMethodAnnouncementNegative(
        state: State<*>,
        event: AcceptProposalPaymentMethodNotSupportedErrorAnnouncementNegativeBtnEvent,
    ): State<*> = returnToStateBeforeProposal(state)

    override fun onGetProposalErrorOkBtn(
        state: State<*>,
        event: GetProposalErrorOkBtnEvent,
    ): State<*> = returnToStateBeforeProposal(state)

    override fun onCantProposalSmallVanSingleOkBtn(
        state: State<*>,
        event: AcceptProposalCantProposalSmallVanWithCBErrorSingleProposalOkBtnEvent,
    ): State<*> = returnToStateBeforeProposal(state)

    override fun onAcceptProposalErrorOkBtn(
        state: State<*>,
        event: AcceptProposalErrorOkBtnEvent,
    ): State<*> = returnToStateBeforeProposal(state)

    override fun onEmailVerificationError(
        state: State<*>,
        event: GetProposalEmailVerificationErrorEvent,
    ): State<*> =
        stateMachine.buildState(
            State
                .builder(
                    GetProposalEmailVerificationErrorState::class.java,
                ).setPayload(
                    PayloadFactory
                        .payloadFrom(state)
                        .setApiError(event.payload),
                ),
        )

    override fun onEmailVerificationErrorDismiss(
        state: State<*>,
        event: GetProposalEmailVerificationErrorDismissBtnEvent,
    ): State<*> = returnToStateBeforeProposal(state)

    // Moves to the resend state with the reused payload but sets no API error on it; the
    // resend-done event later leaves through returnToStateBeforeProposal.
    override fun onEmailVerificationResendEmailBtn(
        state: State<*>,
        event: GetProposalEmailVerificationErrorResendEmailBtnEvent,
    ): State<*> =
        stateMachine.buildState(
            State
                .builder(
                    GetProposalEmailVerificationResendEmailState::class.java,
                ).setPayload(PayloadFactory.payloadFrom(state)),
        )

    override fun onEmailVerificationResendEmailDone(
        state: State<*>,
        event: GetProposalEmailVerificationErrorResendEmailDoneEvent,
    ): State<*> = returnToStateBeforeProposal(state)

    override fun onSkipBillingAnnouncementError(
        state: State<*>,
        event: GetProposalSkipBillingAnnouncementErrorEvent,
    ): State<*> =
        stateMachine.buildState(
            State
                .builder(
                    GetProposalSkipBillingAnnouncementErrorState::class.java,
                ).setPayload(
                    PayloadFactory
                        .payloadFrom(state)
                        .setApiError(event.payload),
                ),
        )

    override fun onSkipBillingAnnouncementErrorOkBtn(
        state: State<*>,
        event: GetProposalSkipBillingAnnouncementErrorOkBtnEvent,
    ): State<*> = returnToStateBeforeProposal(state)

    override fun onSubscriptionRequiredError(
        state: State<*>,
        event: GetProposalSubscriptionRequiredErrorEvent,
    ): State<*> =
        stateMachine.buildState(
            State
                .builder(
                    GetProposalSubscriptionRequiredErrorState::class.java,
                ).setPayload(
                    PayloadFactory
                        .payloadFrom(state)
                        .setApiError(event.payload),
                ),
        )

    override fun onSubscriptionRequiredErrorOkBtn(
        state: State<*>,
        event: GetProposalSubscriptionRequiredErrorOkBtnEvent,
    ): State<*> = returnToStateBeforeProposal(state)

    override fun onAcceptanceRefusedError(
        state: State<*>,
        event: AcceptProposalAcceptanceRefusedErrorEvent,
    ): State<*> {
        // Unlike errorPayloadFrom, this handler always attaches the dialog, even when the APIError
        // has an announcement. The dialog has a try-again and a cancel button and cannot be
        // dismissed by cancelling.
        val payload = PayloadFactory.payloadFrom(state).setApiError(event.payload)
        payload.corePayload.setAlertDialogPayload(
            AlertDialogPayload
                .Builder()
                .setMessage(
                    event.payload?.message,
                ).setPositiveButtonText(R.string.try_again)
                .setNegativeButtonText(R.string.cancel)
                .setCancelable(false)
                .build(),
        )
        // Uses the inherited two-argument buildState rather than a State builder.
        return buildState(AcceptProposalAcceptanceRefusedErrorState::class.java, payload)
    }

    // The cancel button of the acceptance-refused dialog hands off to the inherited
    // buildAfterProposalState, passing false as its flag.
    override fun onAcceptanceRefusedErrorNegativeBtn(
        state: State<*>,
        event: AcceptProposalAcceptanceRefusedErrorNegativeBtnEvent,
    ): State<*> = buildAfterProposalState(state, false)

    // No available driver is handled like the other dismissals and returns to the state before the
    // proposal.
    override fun onNoAvailableDriver(
        state: State<*>,
        event: AcceptProposalNoAvailableDriverEvent,
    ): State<*> = returnToStateBeforeProposal(state)

    // Cancelling the payment nonce returns to the proposals list, through the history lookup,
    // rather than to the state before the proposal.
    override fun onPaymentNonceCancelled(
        state: State<*>,
        event: PaymentNonceCancelledEvent,
    ): State<*> = returnToProposalsList(state)

    override fun onCantProposalSmallVanMultipleOkBtn(
        state: State<*>,
        event: AcceptProposalCantProposalSmallVanWithCBErrorMultipleProposalsOkBtnEvent,
    ): State<*> {
        // Rebuilds the current state's class with reuseLastState and sets no payload.
        // onClickApiErrorDialogButton also rebuilds the current class, but it supplies a payload
        // with the error cleared.
        return stateMachine.buildState(
            State
                .builder(state.javaClass)
                .setReuseLastState(true),
        )
    }

    // Goes straight to a ProposalsListState with reuseLastState, skipping the history lookup and
    // expired-flag copy that returnToProposalsList performs.
    override fun onDoubleBookingErrorOkBtn(
        state: State<*>,
        event: AcceptProposalDoubleBookingErrorOkBtnEvent,
    ): State<*> =
        stateMachine.buildState(
            State
                .builder(
                    ProposalsListState::class.java,
                ).setReuseLastState(true),
        )

    // Uses errorPayloadFrom, so a non-cancelable message dialog is added unless the APIError
    // carries an announcement.
    override fun onDoubleBookingError(
        state: State<*>,
        event: AcceptProposalDoubleBookingErrorEvent,
    ): State<*> =
        stateMachine.buildState(
            State
                .builder(
                    AcceptProposalDoubleBookingErrorState::class.java,
                ).setPayload(PayloadFactory.errorPayloadFrom(state, event)),
        )

    override fun onRefusedError(
        state: State<*>,
        event: AcceptProposalRefusedErrorEvent,
    ): State<*> {
        val payload =
            PayloadFactory
                .payloadFrom(
                    state,
                ).setApiError(
                    event.payload,
                )
        // Same dialog shape as in onAcceptanceRefusedError: try again and cancel, non-cancelable,
        // and shown whatever announcement the error carries.
        payload
            .corePayload
            .setAlertDialogPayload(
                AlertDialogPayload
                    .Builder()
                    .setPositiveButtonText(
                        R.string.try_again,
                    ).setNegativeButtonText(
                        R.string.cancel,
                    ).setCancelable(
                        false,
                    ).setMessage(
                        event.payload.message,
                    ).build(),
            )
        return stateMachine.buildState(
            State
                .builder(
                    AcceptProposalRefusedErrorState::class.java,
                ).setPayload(
                    payload,
                ),
        )
    }

    // Try again re-enters RequestingProposalState with rebook set to true. payloadFrom first
    // resets rebook to false, so setIsRebook(true) must come after it.
    override fun onRefusedErrorOkBtn(
        state: State<*>,
        event: AcceptProposalRefusedErrorOkBtnEvent,
    ): State<*> =
        stateMachine.buildState(
            State
                .builder(
                    RequestingProposalState::class.java,
                ).setPayload(
                    PayloadFactory
                        .payloadFrom(
                            state,
                        ).setIsRebook(true),
                ),
        )

    // Cancel leaves the flow the same way as the other dismiss buttons.
    override fun onRefusedErrorCancel(
        state: State<*>,
        event: AcceptProposalRefusedErrorCancelBtnEvent,
    ): State<*> = returnToStateBeforeProposal(state)

    override fun onVoucherCodeError(
        state: State<*>,
        event: AcceptProposalVoucherCodeErrorEvent,
    ): State<*> =
        buildState(
            AcceptProposalVoucherCodeErrorState::class.java,
            PayloadFactory
                .payloadFrom(state)
                .setApiError(event.payload),
        )

    // The general accept error also goes through errorPayloadFrom; its OK button is handled by
    // onAcceptProposalErrorOkBtn.
    override fun onAcceptProposalError(
        state: State<*>,
        event: AcceptProposalErrorEvent,
    ): State<*> =
        stateMachine.buildState(
            State
                .builder(
                    AcceptProposalErrorState::class.java,
                ).setPayload(PayloadFactory.errorPayloadFrom(state, event)),
        )

    override fun onCreditCardInvalidError(
        state: State<*>,
        event: AcceptProposalCreditCardInvalidErrorEvent,
    ): State<*> =
        buildState(
            AcceptProposalCreditCardInvalidErrorState::class.java,
            PayloadFactory
                .payloadFrom(state)
                .setApiError(event.payload),
        )

    override fun onPaymentMethodNotSupportedError(
        state: State<*>,
        event: AcceptProposalPaymentMethodNotSupportedErrorEvent,
    ): State<*> =
        buildState(
            AcceptProposalPaymentMethodNotSupportedErrorState::class.java,
            PayloadFactory
                .payloadFrom(state)
                .setApiError(event.payload),
        )

    override fun onRiderMissingCPFError(
        state: State<*>,
        event: AcceptProposalRiderMissingCPFErrorEvent,
    ): State<*> =
        buildState(
            AcceptProposalRiderMissingCPFErrorState::class.java,
            PayloadFactory
                .payloadFrom(state)
                .setApiError(event.payload),
        )

    // Rebuilds the same state class with the API error set to null. Because payloadFrom also
    // clears the alert dialog, the rebuilt state carries neither the error nor the dialog. If the
    // current state is not a ProposalState with a usable payload, the rebuilt state gets a fresh,
    // empty payload instead.
    override fun onClickApiErrorDialogButton(
        state: State<*>,
        event: ClickApiErrorDialogButtonEvent,
    ): State<*> =
        stateMachine.buildState(
            State
                .builder(
                    state.javaClass,
                ).setPayload(
                    PayloadFactory
                        .payloadFrom(state)
                        .setApiError(null),
                ),
        )
}
