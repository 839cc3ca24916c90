/*
 * Routes pre-booking events to abstract handler functions that the implementing class supplies,
 * after an optional per-event check of the current state. The implementation gives
 * handledStateEventPairs, and verifyRequiredState reads them on every call, throwing when a paired
 * event arrives in an unpaired state. handleEvent then picks the function with a when over event
 * types and returns that function's State unchanged, or null when no branch matches. An interface
 * cannot hold backing fields, so the pairs are the only thing the implementation exposes here.
 */
package via.rider.statemachine.eventhandlers

import via.rider.statemachine.events.GetCityResponseEvent
import via.rider.statemachine.events.activity.ClickActivityBackButtonEvent
import via.rider.statemachine.events.legacy.HbSearchingForDriverEvent
import via.rider.statemachine.events.legacy.LegacyResetDropoffEvent
import via.rider.statemachine.events.legacy.LegacyResetPickupEvent
import via.rider.statemachine.events.proposal.ClickCancelPrescheduleProposalButtonEvent
import via.rider.statemachine.events.proposal.LegacyPrescheduleBusStationDialogState
import via.rider.statemachine.events.proposal.OnConfirmCancelPrescheduledProposalStateExpiredEvent
import via.rider.statemachine.events.proposal.OnTimeSlotsProposalExpiredEvent
import via.rider.statemachine.events.proposal.SetTimeSlotsButtonClickEvent
import via.rider.statemachine.events.proposal.ValidatePrescheduledRideRequestSentEvent
import via.rider.statemachine.events.proposal.ValidatePreschedulesRideResponseEvent
import via.rider.statemachine.events.proposal.preschedule.AcceptPrescheduleProposalResponseEvent
import via.rider.statemachine.events.proposal.preschedule.ClickBookReturnEvent
import via.rider.statemachine.events.proposal.preschedule.ClickEditScheduleEvent
import via.rider.statemachine.events.proposal.preschedule.ClickPrescheduleBusStationDialogNegativeButtonEvent
import via.rider.statemachine.events.proposal.preschedule.ClickPrescheduleBusStationDialogPositiveButtonEvent
import via.rider.statemachine.events.proposal.preschedule.ClickPrescheduleConfirmationDoneEvent
import via.rider.statemachine.events.proposal.preschedule.FlowTrackerNextStepEvent
import via.rider.statemachine.events.proposal.preschedule.FlowTrackerPreviousStepEvent
import via.rider.statemachine.events.proposal.preschedule.OnPrescheduleMultiLegCloseProposalEvent
import via.rider.statemachine.events.proposal.preschedule.OnPrescheduleMultiLegClosedEvent
import via.rider.statemachine.events.proposal.preschedule.OnPrescheduleMultiLegRequestProposalEvent
import via.rider.statemachine.events.proposal.preschedule.OnPrescheduleMultiLegResetToDestinationEvent
import via.rider.statemachine.events.proposal.preschedule.PrescheduleExtraPassengersResponseEvent
import via.rider.statemachine.events.proposal.preschedule.PreschedulePaymentNonceResponseEvent
import via.rider.statemachine.events.proposal.preschedule.PrescheduleProposalZoomTimerFinishedEvent
import via.rider.statemachine.events.proposal.preschedule.PrescheduleTimeslotsMethodsResponseEvent
import via.rider.statemachine.events.proposal.preschedule.PrescheduleTimeslotsResponseEvent
import via.rider.statemachine.events.proposal.preschedule.PrescheduleTravelReasonResponseEvent
import via.rider.statemachine.events.proposal.preschedule.SearchingForDriverCancelProposalEvent
import via.rider.statemachine.events.proposal.preschedule.SearchingForDriverScreenOpenEvent
import via.rider.statemachine.events.proposal.preschedule.SearchingForDriverScreenOpenFinishedEvent
import via.rider.statemachine.events.proposal.preschedule.ValidatePrescheduledRideResponseProcessedEvent
import via.rider.statemachine.events.proposal.preschedule.error.TravelReasonErrorEvent
import via.statemachine.Event
import via.statemachine.State
import via.statemachine.StateEventPair
import via.statemachine.exceptions.IllegalEventInStateException
import via.statemachine.interfaces.IEventHandler

/**
 * The events of the pre-booking flow, as [PrescheduleEventHandler] takes them. An event named in
 * [handledStateEventPairs] is taken only in the states paired with it; any other listed event in any state.
 */
interface ProposalEventHandlerContract : IEventHandler {

    /**
     * Read anew on each event. An event class may appear in several pairs; it is then allowed in
     * the state of any of them.
     */
    val handledStateEventPairs: List<StateEventPair>

    override fun verifyRequiredState(state: State<*>?, event: Event<*>?) {
        // This matches by exact event class, so a pair does not cover subclasses of its event.
        // Such a subclass finds no pair and passes the check, yet handleEvent below still
        // dispatches it by is.
        val pairs = handledStateEventPairs.filter { it.eventClass == event?.javaClass }
        // Example: with pairs (A, E) and (B, E), an E arriving in a state of A, B or a subclass of
        // either passes, while in a state of C it throws. An event with no pair passes in any
        // state. isInstance is false for a null state, so a paired event with a null state throws.
        if (pairs.isNotEmpty() && pairs.none { it.stateClass.isInstance(state) }) {
            throw IllegalEventInStateException(state, event, "The event is not taken in this state")
        }
    }

    override fun handleEvent(state: State<*>, event: Event<*>): State<*>? {
        // The check comes first so that a rejected event reaches no handler. It throws rather than
        // returning null, so a rejection stays apart from an event no branch takes.
        verifyRequiredState(state, event)
        // Each branch uses is, so an event also matches the branch of any supertype listed, and
        // the first matching branch wins. A new event class that extends a listed one must go
        // above it, or its events reach the supertype's function.
        return when (event) {
            is ClickEditScheduleEvent -> onClickEditSchedule(state, event)
            is PrescheduleTimeslotsResponseEvent -> onTimeslotsResponse(state, event)
            is PrescheduleTimeslotsMethodsResponseEvent -> onTimeslotsMethodsResponse(state, event)
            is GetCityResponseEvent -> onGetCityResponse(state, event)
            is FlowTrackerNextStepEvent -> onFlowTrackerNextStep(state, event)
            is FlowTrackerPreviousStepEvent -> onFlowTrackerPreviousStep(state, event)
            is ValidatePrescheduledRideRequestSentEvent -> onValidateRideRequestSent(state, event)
            is ValidatePreschedulesRideResponseEvent -> onValidateRideResponse(state, event)
            is ValidatePrescheduledRideResponseProcessedEvent -> onValidateRideResponseProcessed(state, event)
            is PrescheduleExtraPassengersResponseEvent -> onExtraPassengersResponse(state, event)
            is TravelReasonErrorEvent -> onTravelReasonError(state, event)
            is PrescheduleTravelReasonResponseEvent -> onTravelReasonResponse(state, event)
            is AcceptPrescheduleProposalResponseEvent -> onAcceptProposalResponse(state, event)
            is ClickCancelPrescheduleProposalButtonEvent -> onClickCancelProposal(state, event)
            is ClickPrescheduleConfirmationDoneEvent -> onClickConfirmationDone(state, event)
            is ClickBookReturnEvent -> onClickBookReturn(state, event)
            is ClickActivityBackButtonEvent -> onClickActivityBackButton(state, event)
            is SearchingForDriverScreenOpenFinishedEvent -> onSearchingForDriverScreenOpenFinished(state, event)
            is SearchingForDriverScreenOpenEvent -> onSearchingForDriverScreenOpen(state, event)
            is SetTimeSlotsButtonClickEvent -> onSetTimeSlotsButtonClick(state, event)
            is PreschedulePaymentNonceResponseEvent -> onPaymentNonceResponse(state, event)
            is PrescheduleProposalZoomTimerFinishedEvent -> onProposalZoomTimerFinished(state, event)
            is SearchingForDriverCancelProposalEvent -> onSearchingForDriverCancelProposal(state, event)
            is OnPrescheduleMultiLegClosedEvent -> onMultiLegClosed(state, event)
            is OnPrescheduleMultiLegCloseProposalEvent -> onMultiLegCloseProposal(state, event)
            is OnPrescheduleMultiLegRequestProposalEvent -> onMultiLegRequestProposal(state, event)
            is OnPrescheduleMultiLegResetToDestinationEvent -> onMultiLegResetToDestination(state, event)
            is ClickPrescheduleBusStationDialogPositiveButtonEvent -> onBusStationDialogPositiveClick(state, event)
            is ClickPrescheduleBusStationDialogNegativeButtonEvent -> onBusStationDialogNegativeClick(state, event)
            is OnTimeSlotsProposalExpiredEvent -> onTimeSlotsProposalExpired(state, event)
            is OnConfirmCancelPrescheduledProposalStateExpiredEvent -> onConfirmCancelProposalExpired(state, event)
            is LegacyResetDropoffEvent -> onLegacyResetDropoff(state, event)
            is LegacyResetPickupEvent -> onLegacyResetPickup(state, event)
            is HbSearchingForDriverEvent -> onHbSearchingForDriver(state, event)
            is LegacyPrescheduleBusStationDialogState -> onBusStationDialog(state, event)
            else -> null
        }
    }

    /**
     * Most functions take a nullable event, so they can be called directly with null. From
     * handleEvent the event is never null, since is fails for null.
     */
    fun onClickEditSchedule(currentState: State<*>, event: ClickEditScheduleEvent?): State<*>

    fun onTimeslotsResponse(currentState: State<*>, event: PrescheduleTimeslotsResponseEvent?): State<*>

    fun onTimeslotsMethodsResponse(currentState: State<*>, event: PrescheduleTimeslotsMethodsResponseEvent?): State<*>

    /**
     * GetCityResponseEvent comes from outside the proposal event packages, as does
     * ClickActivityBackButtonEvent. Unless handledStateEventPairs names them, they are taken in
     * whatever state this handler is given.
     */
    fun onGetCityResponse(currentState: State<*>, event: GetCityResponseEvent?): State<*>

    fun onFlowTrackerNextStep(currentState: State<*>, event: FlowTrackerNextStepEvent?): State<*>

    fun onFlowTrackerPreviousStep(currentState: State<*>, event: FlowTrackerPreviousStepEvent?): State<*>

    fun onValidateRideRequestSent(currentState: State<*>, event: ValidatePrescheduledRideRequestSentEvent?): State<*>

    /**
     * The request-sent, response and response-processed events of the validation reach three
     * separate functions, so anything the later ones need from the earlier ones has to be in the
     * State passed along.
     */
    fun onValidateRideResponse(currentState: State<*>, event: ValidatePreschedulesRideResponseEvent?): State<*>

    fun onValidateRideResponseProcessed(currentState: State<*>, event: ValidatePrescheduledRideResponseProcessedEvent?): State<*>

    fun onExtraPassengersResponse(currentState: State<*>, event: PrescheduleExtraPassengersResponseEvent?): State<*>

    fun onTravelReasonError(currentState: State<*>, event: TravelReasonErrorEvent?): State<*>

    fun onTravelReasonResponse(currentState: State<*>, event: PrescheduleTravelReasonResponseEvent?): State<*>

    fun onAcceptProposalResponse(currentState: State<*>, event: AcceptPrescheduleProposalResponseEvent?): State<*>

    fun onClickCancelProposal(currentState: State<*>, event: ClickCancelPrescheduleProposalButtonEvent?): State<*>

    /**
     * Unlike its neighbours, this takes a non-null event, so a direct call must pass one.
     */
    fun onClickConfirmationDone(currentState: State<*>, event: ClickPrescheduleConfirmationDoneEvent): State<*>

    fun onClickBookReturn(currentState: State<*>, event: ClickBookReturnEvent?): State<*>

    fun onClickActivityBackButton(currentState: State<*>, event: ClickActivityBackButtonEvent?): State<*>

    fun onSearchingForDriverScreenOpenFinished(currentState: State<*>, event: SearchingForDriverScreenOpenFinishedEvent?): State<*>

    fun onSearchingForDriverScreenOpen(currentState: State<*>, event: SearchingForDriverScreenOpenEvent?): State<*>

    fun onSetTimeSlotsButtonClick(currentState: State<*>, event: SetTimeSlotsButtonClickEvent?): State<*>

    fun onPaymentNonceResponse(currentState: State<*>, event: PreschedulePaymentNonceResponseEvent?): State<*>

    fun onProposalZoomTimerFinished(currentState: State<*>, event: PrescheduleProposalZoomTimerFinishedEvent?): State<*>

    /**
     * From here to onHbSearchingForDriver the event is non-null as well, so a direct call must
     * pass one.
     */
    fun onSearchingForDriverCancelProposal(currentState: State<*>, event: SearchingForDriverCancelProposalEvent): State<*>

    fun onMultiLegClosed(currentState: State<*>, event: OnPrescheduleMultiLegClosedEvent): State<*>

    fun onMultiLegCloseProposal(currentState: State<*>, event: OnPrescheduleMultiLegCloseProposalEvent): State<*>

    fun onMultiLegRequestProposal(currentState: State<*>, event: OnPrescheduleMultiLegRequestProposalEvent): State<*>

    fun onMultiLegResetToDestination(currentState: State<*>, event: OnPrescheduleMultiLegResetToDestinationEvent): State<*>

    fun onBusStationDialogPositiveClick(currentState: State<*>, event: ClickPrescheduleBusStationDialogPositiveButtonEvent): State<*>

    fun onBusStationDialogNegativeClick(currentState: State<*>, event: ClickPrescheduleBusStationDialogNegativeButtonEvent): State<*>

    /**
     * The two expiry events reach separate functions, both through is, so a subclass of either
     * would be routed by the first matching branch.
     */
    fun onTimeSlotsProposalExpired(currentState: State<*>, event: OnTimeSlotsProposalExpiredEvent): State<*>

    fun onConfirmCancelProposalExpired(currentState: State<*>, event: OnConfirmCancelPrescheduledProposalStateExpiredEvent): State<*>

    fun onLegacyResetDropoff(currentState: State<*>, event: LegacyResetDropoffEvent): State<*>

    fun onLegacyResetPickup(currentState: State<*>, event: LegacyResetPickupEvent): State<*>

    fun onHbSearchingForDriver(currentState: State<*>, event: HbSearchingForDriverEvent): State<*>

    /**
     * The event is nullable again here. It is reached by the last branch of handleEvent, so a
     * listed supertype of LegacyPrescheduleBusStationDialogState above it would take its events
     * first.
     */
    fun onBusStationDialog(currentState: State<*>, event: LegacyPrescheduleBusStationDialogState?): State<*>
}
