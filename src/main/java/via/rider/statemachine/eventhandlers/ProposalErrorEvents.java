/*
 * Routes the errors of getting and accepting a proposal, and the presses on their dialogs, to one
 * abstract method per event class; the implementing class supplies those methods. handleEvent
 * first runs the state check, then compares the event's runtime class with 31 classes in turn. On
 * the first equal one, the event is cast and passed on with the unchanged state, and that method's
 * State is returned as is. The interface holds no fields, so anything an error leaves for a later
 * button event has to travel in the State the methods receive and return.
 */
package via.rider.statemachine.eventhandlers;

import via.rider.statemachine.events.ClickApiErrorDialogButtonEvent;
import via.rider.statemachine.events.proposal.error.AcceptProposalAcceptanceRefusedErrorEvent;
import via.rider.statemachine.events.proposal.error.AcceptProposalCreditCardInvalidErrorEvent;
import via.rider.statemachine.events.proposal.error.AcceptProposalDoubleBookingErrorEvent;
import via.rider.statemachine.events.proposal.error.AcceptProposalErrorEvent;
import via.rider.statemachine.events.proposal.error.AcceptProposalPaymentMethodNotSupportedErrorEvent;
import via.rider.statemachine.events.proposal.error.AcceptProposalRefusedErrorEvent;
import via.rider.statemachine.events.proposal.error.AcceptProposalRiderMissingCPFErrorEvent;
import via.rider.statemachine.events.proposal.error.AcceptProposalVoucherCodeErrorEvent;
import via.rider.statemachine.events.proposal.error.AcceptProposalVoucherErrorEvent;
import via.rider.statemachine.events.proposal.error.GetProposalEmailVerificationErrorEvent;
import via.rider.statemachine.events.proposal.error.GetProposalSkipBillingAnnouncementErrorEvent;
import via.rider.statemachine.events.proposal.error.GetProposalSubscriptionRequiredErrorEvent;
import via.rider.statemachine.events.proposal.error.PaymentNonceCancelledEvent;
import via.rider.statemachine.events.proposal.error.ProposalResetToFirstIdleStateErrorEvent;
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalAcceptanceRefusedErrorNegativeBtnEvent;
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalCantProposalSmallVanWithCBErrorMultipleProposalsOkBtnEvent;
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalCantProposalSmallVanWithCBErrorSingleProposalOkBtnEvent;
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalDoubleBookingErrorOkBtnEvent;
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalErrorOkBtnEvent;
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalNoAvailableDriverEvent;
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalPaymentMethodNotSupportedErrorAnnouncementNegativeBtnEvent;
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalPaymentMethodNotSupportedErrorAnnouncementPositiveBtnEvent;
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalRefusedErrorCancelBtnEvent;
import via.rider.statemachine.events.proposal.error.actions.AcceptProposalRefusedErrorOkBtnEvent;
import via.rider.statemachine.events.proposal.error.actions.GetProposalEmailVerificationErrorDismissBtnEvent;
import via.rider.statemachine.events.proposal.error.actions.GetProposalEmailVerificationErrorResendEmailBtnEvent;
import via.rider.statemachine.events.proposal.error.actions.GetProposalEmailVerificationErrorResendEmailDoneEvent;
import via.rider.statemachine.events.proposal.error.actions.GetProposalErrorOkBtnEvent;
import via.rider.statemachine.events.proposal.error.actions.GetProposalSkipBillingAnnouncementErrorOkBtnEvent;
import via.rider.statemachine.events.proposal.error.actions.GetProposalSubscriptionRequiredErrorOkBtnEvent;
import via.statemachine.Event;
import via.statemachine.State;
import via.statemachine.interfaces.IEventHandler;

/**
 * The errors of getting and booking a proposal, and the buttons of their dialogs, as {@link ProposalErrorEventHandler}
 * takes them.
 */
public interface ProposalErrorEvents extends IEventHandler {

    /**
     * Dispatches on the exact class of the event to the matching method below; null for any other event.
     */
    @Override
    default State handleEvent(State state, Event event) {
        // Runs before any class comparison, so a check that throws in the implementing class stops
        // the event before any method here sees it. If the check returns normally, every listed
        // event goes on to its method whatever the state.
        verifyRequiredState(state, event);

        // This uses exact class equality, not instanceof. If one listed class extended another,
        // for example if AcceptProposalVoucherCodeErrorEvent extended AcceptProposalErrorEvent,
        // each would still reach only its own method, and an unlisted subclass of any of them
        // falls through to null. Since a class can equal only one branch, reordering the branches
        // does not change which method runs.
        if (ClickApiErrorDialogButtonEvent.class.equals(event.getClass())) {
            // The cast cannot fail, because the branch is entered only when the runtime class is
            // exactly the cast type. The same holds for every branch below.
            return onClickApiErrorDialogButton(state, (ClickApiErrorDialogButtonEvent) event);

        } else if (GetProposalEmailVerificationErrorEvent.class.equals(event.getClass())) {
            return onEmailVerificationError(state, (GetProposalEmailVerificationErrorEvent) event);

        } else if (GetProposalSkipBillingAnnouncementErrorEvent.class.equals(event.getClass())) {
            return onSkipBillingAnnouncementError(state, (GetProposalSkipBillingAnnouncementErrorEvent) event);

        } else if (GetProposalSubscriptionRequiredErrorEvent.class.equals(event.getClass())) {
            return onSubscriptionRequiredError(state, (GetProposalSubscriptionRequiredErrorEvent) event);

        } else if (GetProposalErrorOkBtnEvent.class.equals(event.getClass())) {
            return onGetProposalErrorOkBtn(state, (GetProposalErrorOkBtnEvent) event);

        } else if (GetProposalEmailVerificationErrorDismissBtnEvent.class.equals(event.getClass())) {
            return onEmailVerificationErrorDismiss(state, (GetProposalEmailVerificationErrorDismissBtnEvent) event);

        } else if (GetProposalEmailVerificationErrorResendEmailBtnEvent.class.equals(event.getClass())) {
            return onEmailVerificationResendEmailBtn(state, (GetProposalEmailVerificationErrorResendEmailBtnEvent) event);

        } else if (GetProposalEmailVerificationErrorResendEmailDoneEvent.class.equals(event.getClass())) {
            return onEmailVerificationResendEmailDone(state, (GetProposalEmailVerificationErrorResendEmailDoneEvent) event);

        } else if (GetProposalSkipBillingAnnouncementErrorOkBtnEvent.class.equals(event.getClass())) {
            return onSkipBillingAnnouncementErrorOkBtn(state, (GetProposalSkipBillingAnnouncementErrorOkBtnEvent) event);

        } else if (GetProposalSubscriptionRequiredErrorOkBtnEvent.class.equals(event.getClass())) {
            return onSubscriptionRequiredErrorOkBtn(state, (GetProposalSubscriptionRequiredErrorOkBtnEvent) event);

        } else if (AcceptProposalErrorEvent.class.equals(event.getClass())) {
            // Only the exact AcceptProposalErrorEvent class comes here. The other accept error
            // classes listed below each go to their own method, whatever their type hierarchy.
            return onAcceptProposalError(state, (AcceptProposalErrorEvent) event);

        } else if (AcceptProposalDoubleBookingErrorEvent.class.equals(event.getClass())) {
            return onDoubleBookingError(state, (AcceptProposalDoubleBookingErrorEvent) event);

        } else if (AcceptProposalRefusedErrorEvent.class.equals(event.getClass())) {
            return onRefusedError(state, (AcceptProposalRefusedErrorEvent) event);

        } else if (AcceptProposalVoucherErrorEvent.class.equals(event.getClass())) {
            return onVoucherError(state, (AcceptProposalVoucherErrorEvent) event);

        } else if (AcceptProposalErrorOkBtnEvent.class.equals(event.getClass())) {
            return onAcceptProposalErrorOkBtn(state, (AcceptProposalErrorOkBtnEvent) event);

        } else if (AcceptProposalDoubleBookingErrorOkBtnEvent.class.equals(event.getClass())) {
            return onDoubleBookingErrorOkBtn(state, (AcceptProposalDoubleBookingErrorOkBtnEvent) event);

        } else if (AcceptProposalRefusedErrorOkBtnEvent.class.equals(event.getClass())) {
            return onRefusedErrorOkBtn(state, (AcceptProposalRefusedErrorOkBtnEvent) event);

        } else if (AcceptProposalRefusedErrorCancelBtnEvent.class.equals(event.getClass())) {
            return onRefusedErrorCancel(state, (AcceptProposalRefusedErrorCancelBtnEvent) event);

        } else if (AcceptProposalCantProposalSmallVanWithCBErrorSingleProposalOkBtnEvent.class.equals(event.getClass())) {
            return onCantProposalSmallVanSingleOkBtn(state, (AcceptProposalCantProposalSmallVanWithCBErrorSingleProposalOkBtnEvent) event);

        } else if (AcceptProposalCantProposalSmallVanWithCBErrorMultipleProposalsOkBtnEvent.class.equals(event.getClass())) {
            return onCantProposalSmallVanMultipleOkBtn(state, (AcceptProposalCantProposalSmallVanWithCBErrorMultipleProposalsOkBtnEvent) event);

        } else if (PaymentNonceCancelledEvent.class.equals(event.getClass())) {
            // PaymentNonceCancelledEvent is matched the same way as the error events. Its method
            // gets only the event and the current State.
            return onPaymentNonceCancelled(state, (PaymentNonceCancelledEvent) event);

        } else if (AcceptProposalNoAvailableDriverEvent.class.equals(event.getClass())) {
            return onNoAvailableDriver(state, (AcceptProposalNoAvailableDriverEvent) event);

        } else if (AcceptProposalAcceptanceRefusedErrorEvent.class.equals(event.getClass())) {
            return onAcceptanceRefusedError(state, (AcceptProposalAcceptanceRefusedErrorEvent) event);

        } else if (AcceptProposalAcceptanceRefusedErrorNegativeBtnEvent.class.equals(event.getClass())) {
            return onAcceptanceRefusedErrorNegativeBtn(state, (AcceptProposalAcceptanceRefusedErrorNegativeBtnEvent) event);

        } else if (AcceptProposalCreditCardInvalidErrorEvent.class.equals(event.getClass())) {
            return onCreditCardInvalidError(state, (AcceptProposalCreditCardInvalidErrorEvent) event);

        } else if (AcceptProposalPaymentMethodNotSupportedErrorEvent.class.equals(event.getClass())) {
            return onPaymentMethodNotSupportedError(state, (AcceptProposalPaymentMethodNotSupportedErrorEvent) event);

        } else if (AcceptProposalRiderMissingCPFErrorEvent.class.equals(event.getClass())) {
            return onRiderMissingCPFError(state, (AcceptProposalRiderMissingCPFErrorEvent) event);

        } else if (AcceptProposalVoucherCodeErrorEvent.class.equals(event.getClass())) {
            return onVoucherCodeError(state, (AcceptProposalVoucherCodeErrorEvent) event);

        } else if (ProposalResetToFirstIdleStateErrorEvent.class.equals(event.getClass())) {
            return onProposalResetToFirstIdleState(state, (ProposalResetToFirstIdleStateErrorEvent) event);

        } else if (AcceptProposalPaymentMethodNotSupportedErrorAnnouncementPositiveBtnEvent.class.equals(event.getClass())) {
            return onPaymentMethodAnnouncementPositive(state, (AcceptProposalPaymentMethodNotSupportedErrorAnnouncementPositiveBtnEvent) event);

        } else if (AcceptProposalPaymentMethodNotSupportedErrorAnnouncementNegativeBtnEvent.class.equals(event.getClass())) {
            return onPaymentMethodAnnouncementNegative(state, (AcceptProposalPaymentMethodNotSupportedErrorAnnouncementNegativeBtnEvent) event);

        }
        // Any event outside the 31 listed classes gets null, even after the state check has
        // passed. An implementing method that returns null makes its event look the same as an
        // unlisted one to whoever reads this result.
        return null;
    }

    /**
     * Each method below gets only events of exactly its parameter class, paired with the state the
     * event arrived in. handleEvent returns that method's result without change, so the
     * implementation alone decides the next State.
     */
    State onClickApiErrorDialogButton(State state, ClickApiErrorDialogButtonEvent event);

    /**
     * The dismiss, resend and resend-done events reach three separate methods further down, each
     * with only its own event and the current State. Whatever they need from this error therefore
     * has to be in that State.
     */
    State onEmailVerificationError(State state, GetProposalEmailVerificationErrorEvent event);

    State onSkipBillingAnnouncementError(State state, GetProposalSkipBillingAnnouncementErrorEvent event);

    State onSubscriptionRequiredError(State state, GetProposalSubscriptionRequiredErrorEvent event);

    /**
     * Called for exactly GetProposalErrorOkBtnEvent. The OK events of the email verification, skip
     * billing and subscription dialogs each go to their own method instead.
     */
    State onGetProposalErrorOkBtn(State state, GetProposalErrorOkBtnEvent event);

    State onEmailVerificationErrorDismiss(State state, GetProposalEmailVerificationErrorDismissBtnEvent event);

    State onEmailVerificationResendEmailBtn(State state, GetProposalEmailVerificationErrorResendEmailBtnEvent event);

    State onEmailVerificationResendEmailDone(State state, GetProposalEmailVerificationErrorResendEmailDoneEvent event);

    State onSkipBillingAnnouncementErrorOkBtn(State state, GetProposalSkipBillingAnnouncementErrorOkBtnEvent event);

    State onSubscriptionRequiredErrorOkBtn(State state, GetProposalSubscriptionRequiredErrorOkBtnEvent event);

    /**
     * Never reached by the double booking, refused, voucher or other accept error classes listed
     * here. Each of those has its own method, even if it extends AcceptProposalErrorEvent.
     */
    State onAcceptProposalError(State state, AcceptProposalErrorEvent event);

    State onDoubleBookingError(State state, AcceptProposalDoubleBookingErrorEvent event);

    State onRefusedError(State state, AcceptProposalRefusedErrorEvent event);

    State onVoucherError(State state, AcceptProposalVoucherErrorEvent event);

    /**
     * The OK and cancel presses of the accept errors are separate classes and methods. An
     * implementation that wants them handled alike has to do so in each method.
     */
    State onAcceptProposalErrorOkBtn(State state, AcceptProposalErrorOkBtnEvent event);

    State onDoubleBookingErrorOkBtn(State state, AcceptProposalDoubleBookingErrorOkBtnEvent event);

    State onRefusedErrorOkBtn(State state, AcceptProposalRefusedErrorOkBtnEvent event);

    State onRefusedErrorCancel(State state, AcceptProposalRefusedErrorCancelBtnEvent event);

    /**
     * The single-proposal and multiple-proposals presses are separate classes, both matched
     * exactly. Neither reaches the other's method, so a change to one usually has to be checked
     * against the other.
     */
    State onCantProposalSmallVanSingleOkBtn(State state, AcceptProposalCantProposalSmallVanWithCBErrorSingleProposalOkBtnEvent event);

    State onCantProposalSmallVanMultipleOkBtn(State state, AcceptProposalCantProposalSmallVanWithCBErrorMultipleProposalsOkBtnEvent event);

    State onPaymentNonceCancelled(State state, PaymentNonceCancelledEvent event);

    State onNoAvailableDriver(State state, AcceptProposalNoAvailableDriverEvent event);

    /**
     * The acceptance refused error and its negative press come in as two events, so the State
     * returned here is what the negative-press method will receive.
     */
    State onAcceptanceRefusedError(State state, AcceptProposalAcceptanceRefusedErrorEvent event);

    State onAcceptanceRefusedErrorNegativeBtn(State state, AcceptProposalAcceptanceRefusedErrorNegativeBtnEvent event);

    State onCreditCardInvalidError(State state, AcceptProposalCreditCardInvalidErrorEvent event);

    State onPaymentMethodNotSupportedError(State state, AcceptProposalPaymentMethodNotSupportedErrorEvent event);

    State onRiderMissingCPFError(State state, AcceptProposalRiderMissingCPFErrorEvent event);

    State onVoucherCodeError(State state, AcceptProposalVoucherCodeErrorEvent event);

    /**
     * Matched by its exact class like the rest. The interface places no limit on which State this
     * or any other method may return.
     */
    State onProposalResetToFirstIdleState(State state, ProposalResetToFirstIdleStateErrorEvent event);

    /**
     * The positive and negative presses of the payment method announcement are separate classes,
     * each matched exactly, so neither is ever routed to the other's method.
     */
    State onPaymentMethodAnnouncementPositive(State state, AcceptProposalPaymentMethodNotSupportedErrorAnnouncementPositiveBtnEvent event);

    State onPaymentMethodAnnouncementNegative(State state, AcceptProposalPaymentMethodNotSupportedErrorAnnouncementNegativeBtnEvent event);

}
