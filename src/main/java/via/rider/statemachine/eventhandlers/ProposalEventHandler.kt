package via.rider.statemachine.eventhandlers

import via.rider.components.tracking.SharedBookingFlowProgress
import via.rider.features.zoom_button.model.type.ProposalZoomType
import via.rider.interfaces.IPayloadWithCore
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.statemachine.events.proposal.GetProposalResponseEvent
import via.rider.statemachine.events.proposal.error.GetProposalErrorEvent
import via.rider.statemachine.events.proposal.ondemand.OnDemandExtraPassengersResponseEvent
import via.rider.statemachine.payload.CorePayload
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.proposal.OnDemandExtraPassengersState
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.ProposalsListState
import via.rider.statemachine.states.proposal.RequestingOnDemandExtraPassengersState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleExtraPassengersState
import via.rider.statemachine.states.proposal.preschedule.RequestingExtraPassengersState
import via.rider.statemachine.states.proposal.preschedule.RequestingProposalState
import via.statemachine.Event
import via.statemachine.State
import via.statemachine.StateMachine
import via.statemachine.annotations.AutoEventHandler
import via.statemachine.exceptions.IllegalEventInStateException
import via.statemachine.interfaces.IEventHandler

/**
 * Takes the answers to a proposal request and to the passenger types of the extra passengers step. An answer is
 * taken only in the state that asked for it; one that comes after the rider has moved on is dropped.
 */
@AutoEventHandler(
    events = [
        GetProposalResponseEvent::class,
        GetProposalErrorEvent::class,
        OnDemandExtraPassengersResponseEvent::class,
    ]
)
class ProposalEventHandler(stateMachine: StateMachine) : AbstractIdleEventHandler(stateMachine), IEventHandler {

    override fun verifyRequiredState(state: State<*>?, event: Event<*>?) {
        val isRequiredState = if (event is OnDemandExtraPassengersResponseEvent) {
            state is RequestingOnDemandExtraPassengersState || state is RequestingExtraPassengersState
        } else {
            state is RequestingProposalState
        }
        if (!isRequiredState) {
            throw IllegalEventInStateException(state, event, "The answer is not waited for in this state")
        }
    }

    override fun handleEvent(state: State<*>, event: Event<*>): State<*>? {
        verifyRequiredState(state, event)
        return when (event) {
            is GetProposalResponseEvent -> onGetProposalResponse(state, event)
            is GetProposalErrorEvent -> onGetProposalError(state, event)
            is OnDemandExtraPassengersResponseEvent -> onExtraPassengersResponse(state)
            else -> null
        }
    }

    /**
     * The proposals are listed; the list starts its expiry timer and the map zooms to the route.
     */
    private fun onGetProposalResponse(state: State<*>, event: GetProposalResponseEvent): State<*> {
        val payload = getProposalStatePayload(state, stateMachine)
        payload.setProposalResponse(event.payload)
        payload.setProposalExpired(false)
        payload.setApiError(null)
            .setIsStartProposalTimer(true)
            .setPendingMapMove(true)
            .setProposalZoomType(ProposalZoomType.ORIGIN_DESTINATION)
        return buildState(ProposalsListState::class.java, payload)
    }

    /**
     * The requesting state stays, with the error and a dialog telling it; the dialog's button leads back to the
     * state before the proposal.
     */
    private fun onGetProposalError(state: State<*>, event: GetProposalErrorEvent): State<*> =
        buildState(state.javaClass, ProposalErrorEventHandler.errorPayloadFrom(state, event))

    private fun onExtraPassengersResponse(state: State<*>): State<*> {
        val payload = getProposalStatePayload(state, stateMachine)
        return if (state is RequestingExtraPassengersState) {
            buildState(PrescheduleExtraPassengersState::class.java, payload)
        } else {
            buildState(OnDemandExtraPassengersState::class.java, payload)
        }
    }

    companion object {

        /**
         * The proposal payload the state carries, else that of the last proposal state in history, else a new one
         * made by [createPayload].
         */
        fun getProposalStatePayload(state: State<*>, stateMachine: StateMachine): ProposalStatePayload {
            (state.statePayload as? ProposalStatePayload)?.let { return it }
            val lastProposalState = stateMachine.getStateInHistoryByClassType(ProposalState::class.java)
            (lastProposalState?.statePayload as? ProposalStatePayload)?.let { return it }
            return createPayload(state, stateMachine)
        }

        /**
         * A new proposal payload on the trip's core payload: that of the state, else that of the last idle state
         * in history, else an empty one. An idle state is saved as the state to return to when the rider leaves
         * the proposals.
         */
        fun createPayload(state: State<*>, stateMachine: StateMachine): ProposalStatePayload {
            if (state is IdleState<*>) {
                stateMachine.savePreviousState(AbstractIdleEventHandler.CLICK_SET_ADDRESS_BEFORE_PROPOSAL_STATE_KEY, state)
            }
            val corePayload = (state.statePayload as? IPayloadWithCore)?.corePayload
                ?: (stateMachine.getStateInHistoryByClassType(IdleState::class.java)?.statePayload as? IPayloadWithCore)?.corePayload
                ?: CorePayload()
            return ProposalStatePayload(corePayload)
        }

        /**
         * Starts the steps of the pre-booking flow: the schedule, the extra passengers when the city allows that
         * step, the trip's details, the loader and the proposals.
         */
        fun initBookingFlow(featureToggleRepository: LocalFeatureToggleRepository) {
            val steps = mutableListOf("SCHEDULE")
            if (featureToggleRepository.isAddExtraPassengerStepAllowed()) {
                steps.add("EXTRA_PASSENGERS")
            }
            steps.add("DETAILS")
            steps.add("LOADER")
            steps.add("PROPOSALS")
            SharedBookingFlowProgress.getInstance().setSteps(steps)
        }
    }
}

/**
 * Back to setting the trip's addresses after leaving the proposals; the passengers are reset when asked.
 */
fun AbstractIdleEventHandler.buildAfterProposalState(state: State<*>, resetPassengers: Boolean): State<*> =
    resetPickup(state, resetPassengers)
