/*
 * Routes idle-state events to seven handler methods that the implementing class supplies, by
 * comparing each event's runtime class with seven event classes in turn. The state check runs
 * first. A matching event is cast and passed on with the unchanged state, and the handler's State
 * is returned as is. The interface holds no fields, so whatever the handlers share has to travel
 * in the State.
 */
package via.rider.statemachine.eventhandlers;

import via.rider.statemachine.events.AuthErrorEvent;
import via.rider.statemachine.events.feedback.OnRateRideCancelledEvent;
import via.rider.statemachine.events.feedback.OnRateRideDismissedEvent;
import via.rider.statemachine.events.feedback.OnRateRideSubmittedEvent;
import via.rider.statemachine.events.idle.HelpSupportVisibilityChangeEvent;
import via.rider.statemachine.events.idle.ProposalDeeplinkResetOriginErrorOkBtnEvent;
import via.rider.statemachine.events.proposal.ProposalDeeplinkIsReadyEvent;
import via.statemachine.Event;
import via.statemachine.State;
import via.statemachine.interfaces.IEventHandler;

/**
 * The events of {@link IdleEventHandler}: deeplinked proposals, the help and support actions, the end of a rated
 * ride and a lost session.
 */
public interface IdleEventHandlerContract extends IEventHandler {

    /**
     * Dispatches on the exact class of the event to the matching method below; null for any other event.
     */
    @Override
    default State handleEvent(State state, Event event) {
        // Runs before any class comparison, so a check that throws stops the event before any
        // handler sees it.
        verifyRequiredState(state, event);

        // This compares classes with equals, not instanceof. A subclass of AuthErrorEvent
        // therefore matches no branch and gets null, so a new event subclass needs its own branch
        // and method.
        if (AuthErrorEvent.class.equals(event.getClass())) {
            return handleAuthError(state, (AuthErrorEvent) event);

        } else if (ProposalDeeplinkIsReadyEvent.class.equals(event.getClass())) {
            return handleProposalDeeplinkIsReady(state, (ProposalDeeplinkIsReadyEvent) event);

        } else if (ProposalDeeplinkResetOriginErrorOkBtnEvent.class.equals(event.getClass())) {
            return handleProposalDeeplinkResetOriginErrorOkBtn(state, (ProposalDeeplinkResetOriginErrorOkBtnEvent) event);

        } else if (HelpSupportVisibilityChangeEvent.class.equals(event.getClass())) {
            return handleHelpSupportVisibilityChange(state, (HelpSupportVisibilityChangeEvent) event);

        } else if (OnRateRideCancelledEvent.class.equals(event.getClass())) {
            return handleRateRideCancelled(state, (OnRateRideCancelledEvent) event);

        } else if (OnRateRideDismissedEvent.class.equals(event.getClass())) {
            return handleRateRideDismissed(state, (OnRateRideDismissedEvent) event);

        } else if (OnRateRideSubmittedEvent.class.equals(event.getClass())) {
            return handleRateRideSubmitted(state, (OnRateRideSubmittedEvent) event);

        }
        return null;
    }

    /**
     * Each handler gets only events of exactly its parameter class, so the casts above cannot
     * fail. handleEvent returns the handler's result unchanged.
     */
    State handleAuthError(State state, AuthErrorEvent event);

    State handleProposalDeeplinkIsReady(State state, ProposalDeeplinkIsReadyEvent event);

    State handleProposalDeeplinkResetOriginErrorOkBtn(State state, ProposalDeeplinkResetOriginErrorOkBtnEvent event);

    State handleHelpSupportVisibilityChange(State state, HelpSupportVisibilityChangeEvent event);

    State handleRateRideCancelled(State state, OnRateRideCancelledEvent event);

    State handleRateRideDismissed(State state, OnRateRideDismissedEvent event);

    State handleRateRideSubmitted(State state, OnRateRideSubmittedEvent event);

}
