/*
 * Runs the book-ahead ride flow as a state-machine event handler: each on-method takes the current
 * state and an event and returns the next state, usually built from the current payload after
 * changing it in place. Control moves from fetching timeslot methods and timeslots, through
 * booking-flow tracker steps resolved by BookingFlowNavigator, to validating the ride, listing
 * proposals, accepting one and showing a confirmation. Data that must outlive one event is kept in
 * state payloads, in singleton repositories (timeslots, ride schedule, extra passengers, notes)
 * and in the state machine's saved-state map. Edit-schedule and multi-leg paths use that map to
 * return to the proposals list.
 */
package via.rider.statemachine.eventhandlers

import android.text.TextUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import via.rider.ViaRiderApplication
import via.rider.analytics.logs.preschedule.PrescheduleRideConfirmationEvent
import via.rider.analytics.logs.preschedule.PrescheduleRideConfirmationOrigin
import via.rider.analytics.logs.trip.SchedulerOpenAnalyticsLog
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.components.tracking.BookingFlowNavigator
import via.rider.components.tracking.BookingFlowTrackerProvider
import via.rider.features.extra_passengers.di.module.ExtraPassengersModule
import via.rider.features.extra_passengers.di.repository.ExtraPassengersRepository
import via.rider.features.zoom_button.model.type.ProposalZoomType
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.RideInfo
import via.rider.frontend.entity.ride.recurring.BookingTypeEnum
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.rider.infra.utils.ListUtils
import via.rider.managers.HeartBeatManagerKT
import via.rider.managers.HeartBeatManagerProvider
import via.rider.model.AddressEntity
import via.rider.model.BookingFlowStepsLoaderMode
import via.rider.model.MarkerType
import via.rider.repository.NotesRepository
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.repository.RideScheduleRepository
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.analytics.states.prescheduling.SchedulerOpenAnalyticsSource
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
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.payload.PrescheduleConfirmationStatePayload
import via.rider.statemachine.payload.PrescheduleStatePayload
import via.rider.statemachine.payload.ProcessingValidatePrescheduleRideResponseStatePayload
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.statemachine.payload.RequestingTimeslotsMethodsStatePayload
import via.rider.statemachine.payload.RequestingTimeslotsStatePayload
import via.rider.statemachine.payload.RequestingValidatePrescheduledRideStatePayload
import via.rider.statemachine.payload.StartPrescheduleFlowStatePayload
import via.rider.statemachine.payload.TimeslotsStatePayload
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.RequestingManualSelectionDestinationPolygonState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.proposal.OnDemandExtraPassengersState
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.ProposalsListState
import via.rider.statemachine.states.proposal.RequestingAcceptProposalState
import via.rider.statemachine.states.proposal.preschedule.IPrescheduleStepState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleBusStationDialogState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleConfirmationState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleDetailsState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleExtraPassengersState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleProposalsListState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleRideConfirmedState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleTimeslotsState
import via.rider.statemachine.states.proposal.preschedule.ProcessingValidatePrescheduleRideResponseState
import via.rider.statemachine.states.proposal.preschedule.RequestingAcceptPrescheduleProposalState
import via.rider.statemachine.states.proposal.preschedule.RequestingExtraPassengersState
import via.rider.statemachine.states.proposal.preschedule.RequestingImmediateAcceptPrescheduleProposalState
import via.rider.statemachine.states.proposal.preschedule.RequestingProposalState
import via.rider.statemachine.states.proposal.preschedule.RequestingTimeslotsMethodsState
import via.rider.statemachine.states.proposal.preschedule.RequestingTimeslotsState
import via.rider.statemachine.states.proposal.preschedule.RequestingTravelReasonState
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState
import via.rider.statemachine.states.proposal.preschedule.StartPrescheduleFlowState
import via.rider.statemachine.states.proposal.preschedule.error.PrescheduleTimeslotsErrorState
import via.rider.statemachine.viewaction.MapCameraUpdatePayload
import via.rider.util.LocationUtils2
import via.smvvm.dimensions.DimensionType
import via.statemachine.State
import via.statemachine.StateEventPair
import via.statemachine.StateMachine
import via.statemachine.annotations.AutoEventHandler
import via.statemachine.exceptions.IllegalEventInStateException
import via.statemachine.exceptions.IllegalEventPayloadException

/**
 * Names the event classes this handler takes part in. LegacyPrescheduleBusStationDialogState sits
 * in this list as an event type, and onBusStationDialog handles it.
 */
@AutoEventHandler(
    events = [ClickEditScheduleEvent::class,
        PrescheduleTimeslotsResponseEvent::class,
        PrescheduleTimeslotsMethodsResponseEvent::class,
        GetCityResponseEvent::class,
        FlowTrackerNextStepEvent::class,
        FlowTrackerPreviousStepEvent::class,
        ValidatePrescheduledRideRequestSentEvent::class,
        ValidatePreschedulesRideResponseEvent::class,
        ValidatePrescheduledRideResponseProcessedEvent::class,
        PrescheduleExtraPassengersResponseEvent::class,
        TravelReasonErrorEvent::class,
        PrescheduleTravelReasonResponseEvent::class,
        AcceptPrescheduleProposalResponseEvent::class,
        ClickCancelPrescheduleProposalButtonEvent::class,
        ClickPrescheduleConfirmationDoneEvent::class,
        ClickBookReturnEvent::class,
        ClickActivityBackButtonEvent::class,
        SearchingForDriverScreenOpenFinishedEvent::class,
        SearchingForDriverScreenOpenEvent::class,
        SetTimeSlotsButtonClickEvent::class,
        PreschedulePaymentNonceResponseEvent::class,
        PrescheduleProposalZoomTimerFinishedEvent::class,
        SearchingForDriverCancelProposalEvent::class,
        OnPrescheduleMultiLegClosedEvent::class,
        OnPrescheduleMultiLegCloseProposalEvent::class,
        OnPrescheduleMultiLegRequestProposalEvent::class,
        OnPrescheduleMultiLegResetToDestinationEvent::class,
        ClickPrescheduleBusStationDialogPositiveButtonEvent::class,
        ClickPrescheduleBusStationDialogNegativeButtonEvent::class,
        OnTimeSlotsProposalExpiredEvent::class,
        OnConfirmCancelPrescheduledProposalStateExpiredEvent::class,
        LegacyResetDropoffEvent::class,
        LegacyResetPickupEvent::class,
        HbSearchingForDriverEvent::class,
        LegacyPrescheduleBusStationDialogState::class
    ]
)
/**
 * Implements the ProposalEventHandlerContract handlers for the preschedule flow on top of
 * AbstractIdleEventHandler. Apart from the three singletons below, the class keeps no fields, so
 * any state between events lives in payloads, repositories or the state machine.
 */
class PrescheduleEventHandler(stateMachine: StateMachine) : AbstractIdleEventHandler(stateMachine), ProposalEventHandlerContract {

    // Read by onAcceptProposalResponse and buildImmediateBookingState to check whether a ride
    // schedule already exists.
    private val rideScheduleRepository: RideScheduleRepository = RideScheduleRepository.getInstance()
    // Cleared when a booking is confirmed, when a multi-leg proposal is closed, and on legacy
    // resets while the heartbeat is active.
    private val extraPassengersRepository: ExtraPassengersRepository =
        ExtraPassengersModule.provideExtraPassengersRepository(ViaRiderApplication.getInstance())
    // Only isActive() is read, and only to decide whether the legacy reset handlers clear
    // passengers and address-edit history.
    private val heartBeatManager: HeartBeatManagerKT = HeartBeatManagerProvider.getInstance()


    // Each pair names a state class and an event class that this handler declares it handles
    // together. The getter builds a new list on every read. Back-button pairs cover the
    // preschedule screens and the request and validate states. Legacy reset pairs cover the
    // accept, validate and generic preschedule states.
    override val handledStateEventPairs: List<StateEventPair>
        get() = listOf(
            StateEventPair(RequestingTimeslotsMethodsState::class.java, GetCityResponseEvent::class.java),
            StateEventPair(RequestingTimeslotsState::class.java, GetCityResponseEvent::class.java),

            StateEventPair(RequestingTimeslotsMethodsState::class.java, ClickActivityBackButtonEvent::class.java),
            StateEventPair(PrescheduleProposalsListState::class.java, ClickActivityBackButtonEvent::class.java),
            StateEventPair(PrescheduleTimeslotsState::class.java, ClickActivityBackButtonEvent::class.java),
            StateEventPair(PrescheduleExtraPassengersState::class.java, ClickActivityBackButtonEvent::class.java),
            StateEventPair(PrescheduleDetailsState::class.java, ClickActivityBackButtonEvent::class.java),
            StateEventPair(PrescheduleConfirmationState::class.java, ClickActivityBackButtonEvent::class.java),
            StateEventPair(PrescheduleRideConfirmedState::class.java, ClickActivityBackButtonEvent::class.java),
            StateEventPair(RequestingValidatePrescheduledRideState::class.java, ClickActivityBackButtonEvent::class.java),
            StateEventPair(RequestingTravelReasonState::class.java, ClickActivityBackButtonEvent::class.java),

            StateEventPair(RequestingImmediateAcceptPrescheduleProposalState::class.java, LegacyResetDropoffEvent::class.java),
            StateEventPair(RequestingImmediateAcceptPrescheduleProposalState::class.java, LegacyResetPickupEvent::class.java),
            StateEventPair(RequestingAcceptPrescheduleProposalState::class.java, LegacyResetPickupEvent::class.java),
            StateEventPair(RequestingAcceptPrescheduleProposalState::class.java, LegacyResetDropoffEvent::class.java),
            StateEventPair(RequestingAcceptProposalState::class.java, LegacyResetPickupEvent::class.java),
            StateEventPair(RequestingAcceptProposalState::class.java, LegacyResetDropoffEvent::class.java),

            StateEventPair(RequestingValidatePrescheduledRideState::class.java, LegacyResetPickupEvent::class.java),
            StateEventPair(RequestingValidatePrescheduledRideState::class.java, LegacyResetDropoffEvent::class.java),

            StateEventPair(PrescheduleState::class.java, LegacyResetPickupEvent::class.java),
            StateEventPair(PrescheduleState::class.java, LegacyResetDropoffEvent::class.java),
        )

    // Acts only in RequestingTimeslotsMethodsState and returns any other state unchanged. For
    // example, bookingTypes [IMMEDIATE] on a first booking leads to the immediate path, while the
    // same types on a rebook, or null or empty types, restart the preschedule flow.
    override fun onTimeslotsMethodsResponse(currentState: State<*>, event: PrescheduleTimeslotsMethodsResponseEvent?): State<*> {
        return if (currentState is RequestingTimeslotsMethodsState) {
            val bookingTypes = event?.payload?.bookingTypes

            // The repository is written before branching, so both outcomes and later handlers see
            // this response. onClickEditSchedule reads the methods and types back,
            // buildValidatePrescheduleState reads the selected method, and onHbSearchingForDriver
            // asks it about immediate booking.
            PreschedulingTimeslotsRepository.getInstance().apply {
                setSupportedTimeslotMethods(event?.payload?.supportedTimeslotsMethods)
                setBookingTypes(event?.payload?.bookingTypes)
                setOrigin("book_ride")
            }

            // A rebook never takes the immediate path, even when IMMEDIATE is offered.
            if (bookingTypes != null
                && bookingTypes.isNotEmpty()
                && bookingTypes.contains(BookingTypeEnum.IMMEDIATE)
                && !currentState.payload.isRebook
            ) {
                buildImmediateBookingState(currentState)
            } else {
                // Starts the flow with the requesting state's own statePayload and keeps its
                // loader mode.
                buildState(
                    StartPrescheduleFlowState::class.java,
                    StartPrescheduleFlowStatePayload(currentState.statePayload, currentState.payload.bookingFlowStepsLoaderMode)
                )
            }
        } else
            currentState
    }

    // Casts without a type check, so any state other than a PrescheduleState with a
    // PrescheduleStatePayload throws ClassCastException. The same payload object moves on to the
    // extra passengers screen.
    override fun onExtraPassengersResponse(currentState: State<*>, event: PrescheduleExtraPassengersResponseEvent?): State<*> {
        val statePayload = (currentState as PrescheduleState<*>).payload as PrescheduleStatePayload
        return buildState(PrescheduleExtraPassengersState::class.java, statePayload)
    }

    // Only a PrescheduleState is changed. Every other state is returned as it is.
    override fun onSearchingForDriverScreenOpen(currentState: State<*>, event: SearchingForDriverScreenOpenEvent?): State<*> {
        var resultState = currentState
        if (currentState is PrescheduleState<*>) {
            // Takes the proposal payload and applies the bottom padding from the event. If the
            // event or its payload is null, null is passed as the padding.
            val mapCameraUpdate = ProposalEventHandler.getProposalStatePayload(currentState, getStateMachine())
            mapCameraUpdate.setMapPadding(DimensionType.BOTTOM, event?.payload?.bottomPadding)

            val pickupMarker = mapCameraUpdate.getMarker(MarkerType.PICKUP_MARKER)
            // The camera update is built only when a pickup marker exists. It targets the pickup
            // at zoom 17 with a duration value of 400 and is attached to the event payload, not to
            // the state.
            if (pickupMarker != null) {
                val position = CameraPosition.Builder()
                    .target(pickupMarker)
                    .zoom(17f)
                    .build()
                val update = MapCameraUpdatePayload(CameraUpdateFactory.newCameraPosition(position), 400)
                event?.payload?.setCameraUpdate(update)
            }
            mapCameraUpdate.setProposalZoomType(ProposalZoomType.PICKUP)
            // The event payload is posted on the application event bus whether or not a camera
            // update was attached, so subscribers get the padding event either way.
            ViaRiderApplication.getInstance().eventBus.post(event?.payload)

            // Rebuilds the same state class with PICKUP zoom.
            // onSearchingForDriverScreenOpenFinished later switches the zoom to
            // ORIGIN_DESTINATION.
            resultState = buildState(currentState.javaClass, mapCameraUpdate)
        }

        return resultState
    }

    // Collects one timeslots response per timeslot method and resolves the screen when the last
    // expected one arrives. Outside RequestingTimeslotsState it throws instead of ignoring the
    // event. The request phase is set to ALL_SENT on every response, before any counting.
    override fun onTimeslotsResponse(currentState: State<*>, event: PrescheduleTimeslotsResponseEvent?): State<*> {
        if (currentState !is RequestingTimeslotsState) {
            throw IllegalEventInStateException(currentState, event, "PrescheduledTimeslotsResponse response is not expected in this state")
        } else {
            val requestingTimeslotsStatePayload = currentState.payload
            val prescheduledTimeslotInfoBaseResponse = event?.payload
            requestingTimeslotsStatePayload.setRequestPhase(RequestingTimeslotsStatePayload.RequestPhase.ALL_SENT)
            // Handles a single method whose name is null or empty. This bypasses the response
            // counting and the error count entirely.
            if (currentState.payload.supportedTimeslotsMethods.size == 1
                && (currentState.payload.supportedTimeslotsMethods[0] == null
                    || currentState.payload.supportedTimeslotsMethods[0].isEmpty())
            ) {
                // Builds a fresh TimeslotsStatePayload from the proposal payload. It does not
                // reuse the requesting payload, which is the one that holds bookingTypes.
                val idleStatePayload = ProposalEventHandler.getProposalStatePayload(currentState, stateMachine)
                val timeslotsStatePayload =
                    TimeslotsStatePayload(
                        idleStatePayload,
                        /* timeslotsResponses = */null,
                        requestingTimeslotsStatePayload.bookingTypes,
                    )

                // The !! throws NullPointerException if the event has no payload. The safe call
                // means the response is stored, under a null key, only when the new payload
                // exposes a non-null map.
                timeslotsStatePayload.timeslotsResponses?.put(null, prescheduledTimeslotInfoBaseResponse!!)
                // If there's only one timeslot method available and its name is empty,
                // take the user straight to the timeslots screen.
                return buildState(PrescheduleTimeslotsState::class.java, timeslotsStatePayload)
            }
            // Once any error has been counted, later responses change nothing and fall through to
            // return the current state.
            if (requestingTimeslotsStatePayload.numOfTimeslotsResponseErrors == 0) {
                // With several methods, each response must name its method, since that name is the
                // map key. A missing name throws IllegalEventPayloadException.
                val timeSlotsMethod = prescheduledTimeslotInfoBaseResponse?.timeSlotMethod
                    ?: throw IllegalEventPayloadException(event, prescheduledTimeslotInfoBaseResponse, "with timeSlotMethod param", "without timeSlotMethod param")
                // Worked example with numOfTimeslotsRequestsToMake = 3. On the first response 0+1
                // < 3, so it is stored and the count becomes 1. On the second, 1+1 < 3, so it is
                // stored and the count becomes 2. On the third, 2+1 == 3, so it is stored and
                // resolved. The counter is not raised in that last branch.
                if (requestingTimeslotsStatePayload.numOfTimeslotsResponses + 1 < requestingTimeslotsStatePayload.numOfTimeslotsRequestsToMake) {
                    requestingTimeslotsStatePayload.timeslotsResponses[timeSlotsMethod] = prescheduledTimeslotInfoBaseResponse
                    requestingTimeslotsStatePayload.numOfTimeslotsResponses = requestingTimeslotsStatePayload.numOfTimeslotsResponses + 1
                    // Rebuilds the same state class around the changed payload while more
                    // responses are awaited.
                    return buildState(currentState.javaClass, requestingTimeslotsStatePayload)
                } else if (requestingTimeslotsStatePayload.numOfTimeslotsResponses + 1 == requestingTimeslotsStatePayload.numOfTimeslotsRequestsToMake) {
                    requestingTimeslotsStatePayload.timeslotsResponses[timeSlotsMethod] = prescheduledTimeslotInfoBaseResponse
                    // resolveTimeslotsState checks the map size against the expected count, so two
                    // responses with the same method name leave the map short and lead to the
                    // error state.
                    return resolveTimeslotsState(requestingTimeslotsStatePayload)
                }
            }
            // Reached after an error, or when a response arrives after the expected count was
            // already met (count+1 greater than the number of requests).
            return currentState
        }
    }

    // From a proposals list, the current state is saved under the edit-schedule key and timeslots
    // are requested again. From any other state, the preschedule flow restarts with the proposal
    // spinner loader. The analytics log is sent on both paths.
    override fun onClickEditSchedule(currentState: State<*>, event: ClickEditScheduleEvent?): State<*> {
        // Throws ClassCastException if the current state's payload is not a ProposalStatePayload.
        val idleStatePayload: ProposalStatePayload =
            currentState.statePayload as ProposalStatePayload

        val handlerState: State<*> =
            if ((currentState is PrescheduleProposalsListState ||
                    currentState is ProposalsListState)) {
                // onFlowTrackerPreviousStep pops this key to return to the saved list with its
                // expired flag. resolveEditScheduleState removes it once a new proposal is
                // requested.
                stateMachine.savePreviousState(
                    "via.rider.statemachine.eventhandlers.ProposalEventHandler.CLICK_EDIT_SCHEDULE_SAVED_STATE_KEY",
                    currentState,
                )

                // Reuses the methods and booking types cached by onTimeslotsMethodsResponse
                // instead of asking the server for them again.
                val repository: PreschedulingTimeslotsRepository = repositoriesContainer.preschedulingTimeslotsRepository
                val statePayload = RequestingTimeslotsStatePayload(idleStatePayload, true)
                val requestingTimeslotsStatePayload = RequestingTimeslotsStatePayload(
                    statePayload,
                    repository.supportedTimeslotMethods,
                    repository.bookingTypes,
                    false,
                )
                // The re-request shows both origin and destination on the map.
                requestingTimeslotsStatePayload.setProposalZoomType(ProposalZoomType.ORIGIN_DESTINATION)
                buildState(RequestingTimeslotsState::class.java, requestingTimeslotsStatePayload)
            } else {
                // initBookingFlow runs before the flow is rebuilt. onClickBookReturn uses the same
                // pairing.
                ProposalEventHandler.initBookingFlow(repositoriesContainer.featureToggleRepository)
                buildState(
                    StartPrescheduleFlowState::class.java,
                    StartPrescheduleFlowStatePayload(
                        idleStatePayload,
                        BookingFlowStepsLoaderMode.PROPOSAL_SPINNER,
                    ),
                )
            }
        // Sent after the next state is built, whichever branch was taken.
        SchedulerOpenAnalyticsLog("book_ride", null, SchedulerOpenAnalyticsSource.PROPOSALS).send()
        return handlerState
    }

    // Books the return leg. The core payload is wrapped in a new IdleStatePayload and its origin
    // and destination are swapped. Then either a manual destination polygon is requested or the
    // preschedule flow restarts.
    override fun onClickBookReturn(currentState: State<*>, event: ClickBookReturnEvent?): State<*> {
        // Reset the extra passengers picker
        ExtraPassengersRepository.getInstance(ViaRiderApplication.getInstance()).setPickerEnabled(false)
        val proposalStatePayload = currentState.payload as ProposalStatePayload
        val proposalPayload =
            IdleStatePayload(
                proposalStatePayload.corePayload,
            )
        swapOriginAndDestination(proposalPayload)
        // swapOriginAndDestination does not touch destinationManuallySelectedPolygon, so this
        // check reads the value the core payload held before the swap.
        return if (proposalPayload.corePayload.destinationManuallySelectedPolygon != null) {
            buildState(
                RequestingManualSelectionDestinationPolygonState::class.java,
                proposalPayload,
            )
        } else {
            ProposalEventHandler.initBookingFlow(repositoriesContainer.featureToggleRepository)
            // This branch casts to PrescheduleState and throws for any other state. It passes the
            // current state's statePayload, not proposalPayload, together with its loader mode.
            val payload = StartPrescheduleFlowStatePayload(
                (currentState as PrescheduleState<*>).statePayload,
                (currentState.payload as PrescheduleStatePayload).bookingFlowStepsLoaderMode)
            payload.setProposalZoomType(ProposalZoomType.ORIGIN_DESTINATION)
            buildState(
                StartPrescheduleFlowState::class.java,
                payload,
            )
        }
    }

    // Step states go back one step. Request and processing states first cancel every in-flight
    // proposal request and then go back. Any other state is returned unchanged.
    override fun onClickCancelProposal(currentState: State<*>, event: ClickCancelPrescheduleProposalButtonEvent?): State<*> {
        var resultState = currentState

        if (currentState is IPrescheduleStepState<*>) {
            // Calls the previous-step handler directly with a freshly built event. A saved
            // edit-schedule state is therefore restored before BookingFlowNavigator is consulted.
            resultState = onFlowTrackerPreviousStep(currentState, buildEvent(FlowTrackerPreviousStepEvent::class.java))
        } else if (currentState is RequestingTimeslotsMethodsState ||
            currentState is RequestingTimeslotsState ||
            currentState is RequestingTravelReasonState ||
            currentState is RequestingExtraPassengersState ||
            currentState is RequestingValidatePrescheduledRideState ||
            currentState is ProcessingValidatePrescheduleRideResponseState)
        {
            // Cancelling comes first, so a late response is not sent to the previous step.
            repositoriesContainer.proposalsRepository.cancelAllProposalRelatedRequests()
            resultState = onFlowTrackerPreviousStep(currentState, buildEvent(FlowTrackerPreviousStepEvent::class.java))
        }
        return resultState
    }

    // Leaves the flow through buildAfterProposalState with true. onLegacyResetPickup ends the same
    // way.
    override fun onClickConfirmationDone(currentState: State<*>, event: ClickPrescheduleConfirmationDoneEvent): State<*> {
        return buildAfterProposalState(currentState, true)
    }

    // On the two confirmation screens, back acts like Done. On any other state it acts like
    // cancel, which goes back one step.
    override fun onClickActivityBackButton(currentState: State<*>, event: ClickActivityBackButtonEvent?): State<*> {
        return if (currentState is PrescheduleConfirmationState || currentState is PrescheduleRideConfirmedState) {
            onClickConfirmationDone(currentState, buildEvent(ClickPrescheduleConfirmationDoneEvent::class.java))
        } else {
            onClickCancelProposal(currentState, buildEvent(ClickCancelPrescheduleProposalButtonEvent::class.java))
        }
    }

    // Casts without a check, so it throws outside PrescheduleState. It queues a map move that
    // frames origin and destination, using the bottom padding from the finished screen.
    override fun onSearchingForDriverScreenOpenFinished(currentState: State<*>, event: SearchingForDriverScreenOpenFinishedEvent?): State<*> {
        val idleStatePayload = ProposalEventHandler.getProposalStatePayload(currentState as PrescheduleState<*>, stateMachine)

        idleStatePayload.setPendingMapMove(true)
        idleStatePayload.setMapPadding(DimensionType.BOTTOM, event?.payload?.bottomPadding)
        idleStatePayload.setProposalZoomType(ProposalZoomType.ORIGIN_DESTINATION)

        return buildState(currentState.javaClass, idleStatePayload)
    }

    // Skips the failed travel reason step in the direction the tracker is moving. When moving
    // forward it goes to the next step, and when moving backward it goes to the previous one.
    override fun onTravelReasonError(currentState: State<*>, event: TravelReasonErrorEvent?): State<*> {
        return if (!BookingFlowTrackerProvider.getInstance().isMovingBackward()) {
            onFlowTrackerNextStep(currentState, FlowTrackerNextStepEvent())
        } else {
            onFlowTrackerPreviousStep(currentState, FlowTrackerPreviousStepEvent())
        }
    }

    // Only RequestingTravelReasonState advances to the details screen, with the same payload. Any
    // other state is kept.
    override fun onTravelReasonResponse(currentState: State<*>, event: PrescheduleTravelReasonResponseEvent?): State<*> {
        return if (currentState is RequestingTravelReasonState) {
            val statePayload = (currentState as PrescheduleState<*>).payload as PrescheduleStatePayload
            buildState(PrescheduleDetailsState::class.java, statePayload)
        } else {
            currentState
        }
    }

    // Removes the LOADER step that buildValidatePrescheduleState added, then wraps the proposal
    // payload with the validation response. The event!! throws NullPointerException if the event
    // is null.
    override fun onValidateRideResponse(currentState: State<*>, event: ValidatePreschedulesRideResponseEvent?): State<*> {
        BookingFlowTrackerProvider.getInstance().removeStep("LOADER")
        var prescheduledStatePayload: ProposalStatePayload = ProposalEventHandler.getProposalStatePayload(currentState, stateMachine)

        prescheduledStatePayload = ProcessingValidatePrescheduleRideResponseStatePayload(
            prescheduledStatePayload,
            event!!.payload,
        ).setValidatePrescheduledRideResponse(event.payload)

        // When no destination is known yet, both points are taken from the proposal's rideInfo. A
        // missing value falls back to an empty ViaLatLng, and both addresses are replaced with
        // blank entities. The origin is overwritten here even if it was already set.
        if (prescheduledStatePayload.corePayload.destinationLatLng == null ) {
            prescheduledStatePayload.corePayload.setDestinationLatLng(event.payload.proposal?.rideInfo?.destination?.latlng ?: ViaLatLng())
            prescheduledStatePayload.corePayload.destinationAddress = AddressEntity()
            prescheduledStatePayload.corePayload.setOriginLatLng(event.payload.proposal?.rideInfo?.origin?.latlng ?: ViaLatLng())
            prescheduledStatePayload.corePayload.originAddress = AddressEntity()
        }

        return buildState(ProcessingValidatePrescheduleRideResponseState::class.java, prescheduledStatePayload)
    }

    // Enters the waiting state with a pending map move framing origin and destination. The setters
    // return the payload, so the chained result is what gets built.
    override fun onValidateRideRequestSent(currentState: State<*>, event: ValidatePrescheduledRideRequestSentEvent?): State<*> {
        val mapCameraUpdate = ProposalEventHandler.getProposalStatePayload(currentState, stateMachine)

        return buildState(
            RequestingValidatePrescheduledRideState::class.java,
            mapCameraUpdate.setPendingMapMove(true).setProposalZoomType(ProposalZoomType.ORIGIN_DESTINATION),
        )
    }

    // The analytics event is sent only for a non-null response.
    override fun onAcceptProposalResponse(currentState: State<*>, event: AcceptPrescheduleProposalResponseEvent?): State<*> {
        val recurringRideResponse = event?.payload
        if (recurringRideResponse != null) {
            PrescheduleRideConfirmationEvent(PrescheduleRideConfirmationOrigin.BOOK_RIDE, recurringRideResponse).send()
        }
        var resultState: State<*>
        // Picks the confirmed screen when a ride schedule exists and either the state is not a
        // PrescheduleState or the response title is empty. TextUtils.isEmpty treats null as empty.
        // For example, a PrescheduleState with title "" and a saved schedule goes to confirmed, a
        // non-empty title goes to confirmation, and no saved schedule always goes to confirmation.
        if ((currentState !is PrescheduleState<*> || TextUtils.isEmpty(recurringRideResponse?.title)) && rideScheduleRepository.hasRideSchedule()) {
            extraPassengersRepository.clear()
            // Extra passengers are cleared only on this branch, and the current payload is passed
            // through unchanged.
            resultState = buildState(PrescheduleRideConfirmedState::class.java, currentState.payload)
        } else {
            val idleStatePayload = ProposalEventHandler.getProposalStatePayload(currentState, stateMachine)
            resultState = buildState(
                PrescheduleConfirmationState::class.java,
                PrescheduleConfirmationStatePayload(idleStatePayload, recurringRideResponse!!),
            )
        }
        return resultState
    }

    // Stores the nonce details on the current payload and moves on to accepting the proposal. A
    // null nonce is stored as null. The cast requires a PrescheduleStatePayload.
    override fun onPaymentNonceResponse(currentState: State<*>, event: PreschedulePaymentNonceResponseEvent?): State<*> {
        val platformPayNonceDetails = event?.payload
        val payload = currentState.statePayload as PrescheduleStatePayload
        payload.setNonceDetails(platformPayNonceDetails)
        return stateMachine.buildState(
            State.builder<RequestingAcceptPrescheduleProposalState>(
                RequestingAcceptPrescheduleProposalState::class.java,
            )
                .setPayload(payload),
        )
    }

    // Marks the proposal as expired and rebuilds the same state class, so the screen stays and its
    // payload carries the flag.
    override fun onTimeSlotsProposalExpired(currentState: State<*>, event: OnTimeSlotsProposalExpiredEvent): State<*> {
        val statePayload = (currentState as PrescheduleState<*>).payload as PrescheduleStatePayload
        statePayload.setProposalExpired(true)
        return stateMachine.buildState(State.builder(currentState.javaClass).setPayload(statePayload))
    }

    // Same effect as onTimeSlotsProposalExpired, for the cancel-confirmation timer.
    override fun onConfirmCancelProposalExpired(currentState: State<*>, event: OnConfirmCancelPrescheduledProposalStateExpiredEvent): State<*> {
        val payload = (currentState as PrescheduleState<*>).payload as PrescheduleStatePayload
        payload.setProposalExpired(true)
        return stateMachine.buildState(State.builder(currentState.javaClass).setPayload(payload))
    }

    // Ends the zoom timer that onValidateRideResponseProcessed started, then moves the camera to
    // frame origin and pickup.
    override fun onProposalZoomTimerFinished(currentState: State<*>, event: PrescheduleProposalZoomTimerFinishedEvent?): State<*> {
        val cameraUpdatePayload = (currentState as PrescheduleState<*>).payload as PrescheduleStatePayload
        return stateMachine.buildState(
            State.builder(currentState.javaClass)
                .setPayload(cameraUpdatePayload.setStartZoomChangeTimer(false).setPendingMapMove(true).setProposalZoomType(ProposalZoomType.ORIGIN_PICKUP)),
        )
    }

    // Clears extra passengers before leaving, unlike the other handlers that call
    // returnToStateBeforeProposal.
    override fun onMultiLegCloseProposal(currentState: State<*>, event: OnPrescheduleMultiLegCloseProposalEvent): State<*> {
        extraPassengersRepository.clear()

        return returnToStateBeforeProposal(currentState)
    }

    // Restores the proposals list saved under the confirm-proposal key and copies the current
    // expired flag onto it. The cast throws if the saved state is of another type.
    override fun onMultiLegClosed(currentState: State<*>, event: OnPrescheduleMultiLegClosedEvent): State<*> {
        val proposalStatePayload = (currentState as PrescheduleState<*>).payload as PrescheduleStatePayload
        val resultState: State<*>
        val requestConfirmProposalState =
            stateMachine.popSavedPreviousStateByKey(
                "via.rider.statemachine.eventhandlers.ProposalEventHandler.CLICK_CONFIRM_PROPOSAL_SAVED_STATE_KEY",
            ) as PrescheduleProposalsListState?
        if (requestConfirmProposalState != null) {
            val payload = requestConfirmProposalState.payload as PrescheduleStatePayload
            payload.setProposalExpired(proposalStatePayload.isProposalExpired)
            resultState = buildState(requestConfirmProposalState.javaClass, requestConfirmProposalState.payload)
        } else {
            // With nothing saved, a PrescheduleProposalsListState is built with
            // setReuseLastState(true) and no payload.
            resultState = stateMachine.buildState(
                State.builder(PrescheduleProposalsListState::class.java)
                    .setReuseLastState(true),
            )
        }
        return resultState
    }

    // Shares resolveEditScheduleState with onSetTimeSlotsButtonClick.
    override fun onMultiLegRequestProposal(currentState: State<*>, event: OnPrescheduleMultiLegRequestProposalEvent): State<*> {
        return resolveEditScheduleState(currentState)
    }

    // Goes back to the state before the proposal, with no cleanup.
    override fun onMultiLegResetToDestination(currentState: State<*>, event: OnPrescheduleMultiLegResetToDestinationEvent): State<*> {
        return returnToStateBeforeProposal(currentState)
    }

    // The negative and positive dialog buttons lead to the same transition.
    override fun onBusStationDialogNegativeClick(currentState: State<*>, event: ClickPrescheduleBusStationDialogNegativeButtonEvent): State<*> {
        return returnToStateBeforeProposal(currentState)
    }

    // Same transition as the negative button.
    override fun onBusStationDialogPositiveClick(currentState: State<*>, event: ClickPrescheduleBusStationDialogPositiveButtonEvent): State<*> {
        return returnToStateBeforeProposal(currentState)
    }

    // Goes back to the state before the proposal. Extra passengers are not cleared here.
    override fun onSearchingForDriverCancelProposal(currentState: State<*>, event: SearchingForDriverCancelProposalEvent): State<*> {
        return returnToStateBeforeProposal(currentState)
    }

    // Only while the heartbeat is active are extra passengers cleared and both address-edit states
    // removed from history. The transition afterwards is the same either way.
    override fun onLegacyResetDropoff(currentState: State<*>, event: LegacyResetDropoffEvent): State<*> {
        if(heartBeatManager.isActive()){
            extraPassengersRepository.clear()
            stateMachine.removeStateFromHistoryByClassType(EditOriginAddressState::class.java)
            stateMachine.removeStateFromHistoryByClassType(EditDestinationAddressState::class.java)
        }
        return returnToStateBeforeProposal(currentState)
    }

    // Does the same heartbeat-gated cleanup as onLegacyResetDropoff. It then leaves through
    // buildAfterProposalState instead of returning to the state before the proposal.
    override fun onLegacyResetPickup(currentState: State<*>, event: LegacyResetPickupEvent): State<*> {
        if (heartBeatManager.isActive()){
            extraPassengersRepository.clear()

            stateMachine.removeStateFromHistoryByClassType(EditOriginAddressState::class.java)
            stateMachine.removeStateFromHistoryByClassType(EditDestinationAddressState::class.java)
        }
        return buildAfterProposalState(currentState, true)
    }

    // Shows the bus station dialog state with a proposal payload taken from the current state.
    override fun onBusStationDialog(currentState: State<*>, event: LegacyPrescheduleBusStationDialogState?): State<*> {
        return stateMachine.buildState(
            State.builder(PrescheduleBusStationDialogState::class.java)
                .setPayload(ProposalEventHandler.getProposalStatePayload(currentState, stateMachine)),
        )
    }

    // Starts the proposal and zoom timers, queues a map move framing origin and destination, and
    // stores the selected proposal container before showing the proposals list. The cast requires
    // a PrescheduleState.
    override fun onValidateRideResponseProcessed(currentState: State<*>, event: ValidatePrescheduledRideResponseProcessedEvent?): State<*> {
        val oldPayload = (currentState as PrescheduleState<*>).payload as PrescheduleStatePayload
        oldPayload.setIsStartProposalTimer(true).setStartZoomChangeTimer(true).setPendingMapMove(true).setProposalZoomType(ProposalZoomType.ORIGIN_DESTINATION)
        oldPayload.setSelectedProposalContainer(event?.payload)
        val proposalContainer = event?.payload
        if (proposalContainer != null) {
            LocationUtils2.toLatLng(
                proposalContainer.proposal.rideInfo.dropoff?.location?.latlng,
            )
            LocationUtils2.toLatLng(
                proposalContainer.proposal.rideInfo.pickup?.location?.latlng,
            )
        }
        return buildState(PrescheduleProposalsListState::class.java, oldPayload)
    }

    // Next-step resolution lives entirely in BookingFlowNavigator, which uses the tracker and the
    // repositories.
    override fun onFlowTrackerNextStep(currentState: State<*>, event: FlowTrackerNextStepEvent?): State<*> {
        return BookingFlowNavigator.getNextStepState(currentState, repositoriesContainer, stateMachine)
    }

    // A saved edit-schedule state wins over the tracker. It is restored as it was, with the
    // current expired flag copied onto its payload. Only when nothing is saved does
    // BookingFlowNavigator pick the previous step.
    override fun onFlowTrackerPreviousStep(currentState: State<*>, event: FlowTrackerPreviousStepEvent?): State<*> {
        val proposalStatePayload = currentState.payload as ProposalStatePayload
        val requestConfirmProposalState =
            stateMachine.popSavedPreviousStateByKey(
                "via.rider.statemachine.eventhandlers.ProposalEventHandler.CLICK_EDIT_SCHEDULE_SAVED_STATE_KEY",
            ) as ProposalState<*>?
        if (requestConfirmProposalState != null) {
            requestConfirmProposalState.payload.setProposalExpired(proposalStatePayload.isProposalExpired)
            return buildState(requestConfirmProposalState.javaClass, requestConfirmProposalState.payload)
        }
        return BookingFlowNavigator.getPreviousStepState(currentState, repositoriesContainer, stateMachine)
    }

    /**
     * Handles an immediate booking: prepares the schedule step (and a one-time ride schedule if none exists),
     * then either restarts the preschedule flow or goes on to validate the ride.
     */
    fun buildImmediateBookingState(requestingTimeslotsMethodsState: RequestingTimeslotsMethodsState): State<*> {
        // pendingStep is captured before the tracker is changed below, and the decision at the end
        // uses this earlier value.
        val bookingFlowTrackerService = BookingFlowTrackerProvider.getInstance()
        val pendingStep = BookingFlowTrackerProvider.getInstance().pendingStep
        bookingFlowTrackerService.completeStep("SCHEDULE")
        // When SCHEDULE completion leaves the tracker at index 1, PROPOSALS is completed and then
        // added again.
        if (bookingFlowTrackerService.currentStepIndex == 1) {
            bookingFlowTrackerService.completeStep("PROPOSALS")
            bookingFlowTrackerService.addStep("PROPOSALS")
        }
        // Without a saved schedule, a SCHEDULE step is added and a RideSchedule with recurring
        // type OT is saved. buildValidatePrescheduleState then reads it from
        // rideScheduleRepository.
        if (!RideScheduleRepository.getInstance().hasRideSchedule()) {
            bookingFlowTrackerService.addStep("SCHEDULE")
            val rideSchedule = RideSchedule()
            rideSchedule.setRecurringSeriesType(RecurringType.OT)
            RideScheduleRepository.getInstance().save(rideSchedule)
        }
        // A pending step other than PROPOSALS drops the loader and restarts the flow with the same
        // loader mode. A null pending step, or PROPOSALS, validates the ride at once.
        return if (pendingStep != null &&
            pendingStep != "PROPOSALS"
        ) {
            bookingFlowTrackerService.removeStep("LOADER")
            buildState(
                StartPrescheduleFlowState::class.java,
                StartPrescheduleFlowStatePayload(
                    requestingTimeslotsMethodsState.statePayload,
                    requestingTimeslotsMethodsState.payload.bookingFlowStepsLoaderMode,
                ),
            )
        } else {
            buildValidatePrescheduleState(requestingTimeslotsMethodsState.statePayload)
        }
    }

    // Adds the LOADER step that onValidateRideResponse removes again. The request payload carries
    // the stored ride schedule and the selected timeslot method.
    private fun buildValidatePrescheduleState(statePayload: ProposalStatePayload?): State<*> {
        BookingFlowTrackerProvider.getInstance()
            .addStep("LOADER")

        return buildState(
            RequestingValidatePrescheduledRideState::class.java,
            RequestingValidatePrescheduledRideStatePayload(
                statePayload,
                repositoriesContainer.rideScheduleRepository.rideSchedule,
                PreschedulingTimeslotsRepository.getInstance().selectedTimeslotMethod,
            ),
        )
    }

    // Drops the saved edit-schedule state, so a later previous-step event uses the tracker instead
    // of returning to the old list.
    private fun resolveEditScheduleState(currentState: State<*>): State<*> {
        stateMachine.removeSavedPreviousStateByKey(
            "via.rider.statemachine.eventhandlers.ProposalEventHandler.CLICK_EDIT_SCHEDULE_SAVED_STATE_KEY",
        )
        val proposalStatePayload: ProposalStatePayload =
            currentState.statePayload as ProposalStatePayload
        // An on-demand extra passengers state always requests a proposal. Otherwise a schedule
        // with a start time goes straight to validation, and anything else requests a proposal.
        return if (currentState is OnDemandExtraPassengersState) {
            buildState(
                RequestingProposalState::class.java,
                proposalStatePayload,
            )
        } else if (repositoriesContainer.rideScheduleRepository.rideSchedule != null &&
            repositoriesContainer.rideScheduleRepository.rideSchedule?.startTime != null
        ) {
            buildValidatePrescheduleState(proposalStatePayload)
        } else {
            buildState(
                RequestingProposalState::class.java,
                proposalStatePayload,
            )
        }
    }

    // Starts from the error state and only replaces it when the map holds one entry per request.
    private fun resolveTimeslotsState(payload: RequestingTimeslotsStatePayload): State<*> {
        var resultState: State<*> = buildState(PrescheduleTimeslotsErrorState::class.java)
        if (payload.numOfTimeslotsRequestsToMake == payload.timeslotsResponses.size) {
            var numOfTimeslotsWithEmptyTimeslotOpeningTss = 0
            for (value in payload.timeslotsResponses.values) {
                // Counts responses whose opening timestamps are null or empty.
                if (ListUtils.isEmpty(value.timeslotOpeningTs)) {
                    numOfTimeslotsWithEmptyTimeslotOpeningTss++
                }
            }
            // The error state is chosen only if every response is empty. For example, two methods
            // with one empty response still reach the timeslots screen with both entries.
            if (payload.timeslotsResponses.size == numOfTimeslotsWithEmptyTimeslotOpeningTss) {
                resultState = buildState(PrescheduleTimeslotsErrorState::class.java)
            } else {
                resultState = buildState(
                    PrescheduleTimeslotsState::class.java,
                    TimeslotsStatePayload(payload, payload.timeslotsResponses, payload.bookingTypes),
                )
            }
        }
        return resultState
    }

    // Same transition as onMultiLegRequestProposal.
    override fun onSetTimeSlotsButtonClick(currentState: State<*>, event: SetTimeSlotsButtonClickEvent?): State<*> {
        return resolveEditScheduleState(currentState)
    }

    // Every value is read before any setter runs, since each setter overwrites one side of the
    // pair.
    private fun swapOriginAndDestination(proposalPayload: IdleStatePayload) {
        val originAddress: AddressEntity? = proposalPayload.originAddress
        val destinationAddress: AddressEntity? = proposalPayload.destinationAddress
        val originLatLng: ViaLatLng = proposalPayload.originLatLng
        val destinationLatLng: ViaLatLng = proposalPayload.destinationLatLng
        val originManuallySelected: Boolean = proposalPayload.corePayload.isOriginManuallySelected
        val destinationManuallySelected: Boolean = proposalPayload.corePayload.isDestinationManuallySelected
        val originMarker: LatLng? = proposalPayload.corePayload.getMarker(MarkerType.ORIGIN_MARKER)
        val destinationMarker: LatLng? = proposalPayload.corePayload.getMarker(MarkerType.DESTINATION_MARKER)
        proposalPayload.corePayload.setOriginAddress(destinationAddress)
        proposalPayload.corePayload.setDestinationAddress(originAddress)
        // The coordinates are copied into new ViaLatLng objects, not shared between the two
        // fields.
        proposalPayload.corePayload.setOriginLatLng(ViaLatLng(destinationLatLng.lat, destinationLatLng.lng))
        proposalPayload.corePayload.setDestinationLatLng(ViaLatLng(originLatLng.lat, originLatLng.lng))
        proposalPayload.corePayload.setIsOriginManuallySelected(destinationManuallySelected)
        proposalPayload.corePayload.setIsDestinationManuallySelected(originManuallySelected)
        // Clearing first means only the two swapped origin and destination markers remain. Any
        // other marker, such as pickup, is dropped.
        proposalPayload.corePayload.clearMarkers()
        proposalPayload.corePayload.setMarker(MarkerType.ORIGIN_MARKER, destinationMarker)
        proposalPayload.corePayload.setMarker(MarkerType.DESTINATION_MARKER, originMarker)
        // Marks the swapped payload as ready for a proposal request.
        proposalPayload.setReadyForProposal(true)
        val notesRepository: NotesRepository = repositoriesContainer.notesRepository
        val pickupNotes: String? = notesRepository.pickupNotes
        val dropoffNotes: String? = notesRepository.dropoffNotes
        // The pickup and dropoff notes are swapped with the points, so each note stays with its
        // location.
        notesRepository.pickupNotes = dropoffNotes
        notesRepository.dropoffNotes = pickupNotes
    }

    // Advances the request phase once the city response arrives: to sending methods in the methods
    // state, or to sending timeslots in the timeslots state. Other states are kept.
    override fun onGetCityResponse(currentState: State<*>, event: GetCityResponseEvent?): State<*> {
        return if (currentState is RequestingTimeslotsMethodsState) {
            val requestingTimeslotsMethodsStatePayload: RequestingTimeslotsMethodsStatePayload =
                currentState.statePayload as RequestingTimeslotsMethodsStatePayload
            requestingTimeslotsMethodsStatePayload.setRequestPhase(RequestingTimeslotsMethodsStatePayload.RequestPhase.SEND_TIMESLOTS_METHODS)
            buildState(currentState.javaClass, requestingTimeslotsMethodsStatePayload)
        } else if (currentState is RequestingTimeslotsState) {
            val requestingTimeslotsStatePayload: RequestingTimeslotsStatePayload =
                currentState.statePayload as RequestingTimeslotsStatePayload
            requestingTimeslotsStatePayload.setRequestPhase(RequestingTimeslotsStatePayload.RequestPhase.SEND_TIMESLOTS)
            buildState(currentState.javaClass, requestingTimeslotsStatePayload)
        } else {
            currentState
        }
    }

    // Rebuilds a pending proposal from heartbeat data, but only from an IdleState.
    override fun onHbSearchingForDriver(currentState: State<*>, event: HbSearchingForDriverEvent): State<*> {
        var resultState = currentState
        if (currentState is IdleState<*>) {
            // Reads the ride info through RepositoriesContainer.getInstance(), not the
            // repositoriesContainer property.
            val rideInfo: RideInfo? = RepositoriesContainer.getInstance().rideInfoRepository.rideInfo
            val statePayload = currentState.payload as IdleStatePayload
            // Address text prefers the ride info's short description, then its geocoded address,
            // then the event's geocoded address. The chosen text fills all three AddressEntity
            // arguments.
            val originAddressText = rideInfo?.origin?.shortDescription
                ?: rideInfo?.origin?.geocodedAddress
                ?: event.payload?.origin?.geocodedAddress
            val destinationAddressText = rideInfo?.destination?.shortDescription
                ?: rideInfo?.destination?.geocodedAddress
                ?: event.payload?.destination?.geocodedAddress
            statePayload.setOriginAddress(AddressEntity(originAddressText, originAddressText, originAddressText))
            statePayload.setDestinationAddress(AddressEntity(destinationAddressText, destinationAddressText, destinationAddressText))
            // Coordinates come from ride info first and from the event payload otherwise.
            statePayload.setOriginLatLng(
                rideInfo?.origin?.latlng
                    ?: event.payload?.origin?.latlng,
            )
            statePayload.setDestinationLatLng(
                rideInfo?.destination?.latlng
                    ?: event.payload?.destination?.latlng,
            )
            // Without both points the idle state is returned unchanged.
            if (statePayload.originLatLng != null &&
                statePayload.destinationLatLng != null
            ) {
                val proposalPayload: ProposalStatePayload =
                    PrescheduleStatePayload(ProposalStatePayload(statePayload.corePayload))
                // Marks the proposal as pending assignment. The pickup marker comes from the ride
                // info pickup, or else the event origin, and only a non-null LatLng sets the
                // marker and PICKUP zoom.
                proposalPayload.setPendingForAssignment(true)
                LocationUtils2.toLatLng(
                    rideInfo?.pickup?.location?.latlng ?: event.payload?.origin?.latlng,
                )?.let {
                    proposalPayload.setMarker(MarkerType.PICKUP_MARKER, it)
                    proposalPayload.setProposalZoomType(ProposalZoomType.PICKUP)
                }
                // A cached IMMEDIATE booking type selects the immediate accept state. Otherwise
                // the regular accept state is used.
                resultState =
                    if (PreschedulingTimeslotsRepository.getInstance().containsImmediateBookingType()) {
                        buildState(RequestingImmediateAcceptPrescheduleProposalState::class.java, proposalPayload)
                    } else {
                        buildState(RequestingAcceptPrescheduleProposalState::class.java, proposalPayload)
                    }
            }
        }
        return resultState
    }
}
