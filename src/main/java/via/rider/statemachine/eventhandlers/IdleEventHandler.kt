/*
 * Handles idle-flow events for auth errors, proposal deeplinks, the help-support toggle and the
 * three ride-rating outcomes, returning the next state for each. A ready deeplink leads to one of
 * three states, depending on feature toggles and whether the deeplink carries a booking time:
 * prescheduled-ride validation, an on-demand proposal request, or the state before proposal. When
 * a proposal, pickup or ride is already active, the handler instead attaches an alert to the
 * current state. The rating outcomes share one path: clear extra passengers, drop address-edit
 * states from history, and rebuild the idle state at the default origin with passengers reset.
 */
package via.rider.statemachine.eventhandlers

import isleofman.rider.R
import java.util.Date
import java.util.concurrent.TimeUnit
import via.rider.ViaRiderApplication
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.components.tracking.SharedBookingFlowProgress
import via.rider.features.extra_passengers.di.repository.ExtraPassengersRepository
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.rider.infra.logging.ViaLogger
import via.rider.interfaces.IPayloadWithCore
import via.rider.managers.HeartBeatManagerProvider
import via.rider.model.AddressEntity
import via.rider.model.MarkerType
import via.rider.model.ProposalDeeplinkWrapper
import via.rider.statemachine.events.AuthErrorEvent
import via.rider.statemachine.events.feedback.OnRateRideCancelledEvent
import via.rider.statemachine.events.feedback.OnRateRideDismissedEvent
import via.rider.statemachine.events.feedback.OnRateRideSubmittedEvent
import via.rider.statemachine.events.idle.HelpSupportVisibilityChangeEvent
import via.rider.statemachine.events.idle.ProposalDeeplinkResetOriginErrorOkBtnEvent
import via.rider.statemachine.events.proposal.ProposalDeeplinkIsReadyEvent
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.statemachine.payload.RequestingValidatePrescheduledRideStatePayload
import via.rider.statemachine.states.AuthErrorState
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.preschedule.RequestingProposalState
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState
import via.smvvm.payload.AlertDialogPayload
import via.smvvm.payload.IPayloadWithAlertDialog
import via.statemachine.State
import via.statemachine.StateMachine
import via.statemachine.annotations.AutoEventHandler

@AutoEventHandler(
    events = [
        AuthErrorEvent::class,
        ProposalDeeplinkIsReadyEvent::class,
        ProposalDeeplinkResetOriginErrorOkBtnEvent::class,
        HelpSupportVisibilityChangeEvent::class,
        OnRateRideCancelledEvent::class,
        OnRateRideDismissedEvent::class,
        OnRateRideSubmittedEvent::class
    ])
class IdleEventHandler(stateMachine: StateMachine) : AbstractIdleEventHandler(stateMachine), IdleEventHandlerContract {
  /**
   * Both are created once per handler, and heartBeatManager supplies the in-pickup and in-ride
   * checks used to refuse deeplinks.
   */
  private val extraPassengersRepository = ExtraPassengersRepository.factory.create(
          ViaRiderApplication.getInstance())
  private val heartBeatManager = HeartBeatManagerProvider.Companion.create()


  private fun createPrescheduledRideState(proposalDeeplink: ProposalDeeplinkWrapper, proposalStatePayload: ProposalStatePayload): State<*> {
    val progress = SharedBookingFlowProgress.getInstance()
    // The SCHEDULE step is taken out of the shared booking progress and marked completed before
    // the schedule is built. LOADER is marked completed only after the schedule is saved.
    progress.removeStep("SCHEDULE")
    progress.markCompleted("SCHEDULE")

    val schedule = RideSchedule()
    schedule.setRecurringSeriesType(RecurringType.OT)

    // The deeplink time is read as seconds, so 90 becomes 90000 ms, and start and end get the same
    // instant. A null or non-positive time leaves both unset.
    val rideTime = proposalDeeplink.prebookingRequestedTime
    if (rideTime != null && rideTime.toLong() > 0) {
      val scheduledDate = Date(TimeUnit.SECONDS.toMillis(rideTime.toLong()))
      schedule.startTime = scheduledDate
      schedule.endTime = scheduledDate
    }

    val requestedType = proposalDeeplink.prebookingRequestedType
    repositoriesContainer.rideScheduleRepository.save(schedule)
    SharedBookingFlowProgress.getInstance().markCompleted("LOADER")

    // The new state carries the deeplink-filled proposal payload together with the saved schedule
    // and the requested type from the deeplink.
    val statePayload = RequestingValidatePrescheduledRideStatePayload(
            proposalStatePayload,
            schedule,
            requestedType
    )
    return stateMachine.buildState(
            State
                    .builder(RequestingValidatePrescheduledRideState::class.java)
                    .setPayload(statePayload)
    )
  }

  /**
   * Origin and destination coordinates and addresses in the core payload are overwritten
   * unconditionally, even when the deeplink values are null. Passengers and map markers change
   * only for non-null values.
   */
  private fun applyDeeplinkToPayload(proposalDeeplink: ProposalDeeplinkWrapper, proposalStatePayload: ProposalStatePayload) {
      val corePayload = proposalStatePayload.corePayload
      corePayload.originLatLng = proposalDeeplink.pickupLoc
      corePayload.originAddress = AddressEntity(proposalDeeplink.pickupAddress)
      corePayload.destinationLatLng = proposalDeeplink.dropoffLoc
      corePayload.destinationAddress = AddressEntity(proposalDeeplink.dropoffAddress)

      val passengers = proposalDeeplink.passengers
      if (passengers != null) {
          proposalStatePayload.setPassengersCount(passengers.toInt())
      }
      val pickupLoc = proposalDeeplink.pickupLoc
      if (pickupLoc != null) {
          proposalStatePayload.setMarker(MarkerType.ORIGIN_MARKER, pickupLoc.googleStyleLatLng)
      }
      val dropoffLoc = proposalDeeplink.dropoffLoc
      if (dropoffLoc != null) {
          proposalStatePayload.setMarker(MarkerType.DESTINATION_MARKER, dropoffLoc.googleStyleLatLng)
      }
  }

  /**
   * createIdlePayload may keep an origin taken from the current or a history payload, so the
   * origin is afterwards forced to the default location. Passengers are reset as well.
   */
  private fun buildIdleStateWithOrigin(state: State<*>): State<*> {
    val nextStateClass = afterProposalStateClass
    val payload = createIdlePayload(state, true)
    payload.originLatLng = defaultOriginLatLng
    return buildState(nextStateClass, payload, false)
  }

  /**
   * The two address-edit states are removed from history before the idle state is built. The same
   * three steps run for cancelled and dismissed ratings.
   */
  override fun handleRateRideSubmitted(state: State<*>, event: OnRateRideSubmittedEvent?): State<*> {
    extraPassengersRepository.clear()
    stateMachine.removeStateFromHistoryByClassType(EditOriginAddressState::class.java)
    stateMachine.removeStateFromHistoryByClassType(EditDestinationAddressState::class.java)
    return buildIdleStateWithOrigin(state)
  }

  override fun handleProposalDeeplinkIsReady(state: State<*>, event: ProposalDeeplinkIsReadyEvent): State<*> {
    var messageRes: Int

    // Checks run in order, so a ProposalState takes precedence over pickup, and pickup over ride.
    // The deeplink is acted on only when none of them applies.
    if (state is ProposalState) {
      messageRes = R.string.deeplinking_already_in_proposal_msg
    } else if (heartBeatManager.isInPickup) {
      messageRes = R.string.deeplinking_already_in_pickup_msg
    } else if (heartBeatManager.isInRide) {
      messageRes = R.string.deeplinking_already_in_ride_msg
    } else {
      val payload = ProposalEventHandler.createPayload(state, stateMachine)
      val proposalDeeplink = event.payload

      val featureToggleRepository = repositoriesContainer.featureToggleRepository

      val isPreschedulingAllowed = featureToggleRepository.allowPreschedulingRides()

      val isOnDemandBlocked = featureToggleRepository.shouldBlockOnDemandBooking()

      val rideTime = proposalDeeplink.prebookingRequestedTime
      // A booking time counts only when it is present and above zero.
      val hasPrebooking = rideTime != null && rideTime.toLong() > 0

      // Worked cases: prescheduling allowed, with either a time or on-demand blocked, goes to
      // prescheduled validation. No time with on-demand not blocked goes to a proposal request. A
      // time or blocked on-demand with prescheduling disallowed is the invalid case.
      val shouldPrescheduled = isPreschedulingAllowed && (hasPrebooking || isOnDemandBlocked)

      // Default: Proposal
      val shouldRequestProposal = !shouldPrescheduled && !hasPrebooking && !isOnDemandBlocked

      val nextState: State<*>

      // The deeplink is copied into the payload only on the two valid paths, so the invalid path
      // returns without touching it.
      if (shouldPrescheduled) {
        applyDeeplinkToPayload(proposalDeeplink, payload)
        nextState = createPrescheduledRideState(proposalDeeplink, payload)
      } else if (shouldRequestProposal) {
        applyDeeplinkToPayload(proposalDeeplink, payload)
        nextState = stateMachine.buildState(
                State.builder(RequestingProposalState::class.java)
                        .setPayload(payload)
        )
      } else {
        LOGGER.info("Invalid scenario. do not request proposal. allowPreschedulingRides: " + isPreschedulingAllowed + ", shouldBlockOnDemandBooking: " + isOnDemandBlocked)
        // Uses the state saved before proposal, or a reset after-proposal idle state if none was
        // saved.
        return returnToStateBeforeProposal(state)
      }
      return nextState
    }
    // Reached only for the three refusal messages. If the current payload cannot hold an alert
    // dialog, the same state class is rebuilt with a null payload.
    val statePayload = state.statePayload
    val ipayloadWithAlertDialog = if (statePayload is IPayloadWithAlertDialog) statePayload else null
    ipayloadWithAlertDialog?.setAlertDialogPayload(AlertDialogPayload.Builder().message(messageRes).build())
    return buildState(state.javaClass, ipayloadWithAlertDialog)
  }

  override fun handleRateRideCancelled(state: State<*>, event: OnRateRideCancelledEvent?): State<*> {
    extraPassengersRepository.clear()
    stateMachine.removeStateFromHistoryByClassType(EditOriginAddressState::class.java)
    stateMachine.removeStateFromHistoryByClassType(EditDestinationAddressState::class.java)
    return buildIdleStateWithOrigin(state)
  }

  override fun handleProposalDeeplinkResetOriginErrorOkBtn(state: State<*>, event: ProposalDeeplinkResetOriginErrorOkBtnEvent?): State<*> {
    // The saved entry is popped on both branches, so it is consumed even when the current state is
    // idle and SetOriginState is chosen instead.
    val stateToReturn = stateMachine.popSavedPreviousStateByKey(PROPOSAL_DEEPLINK_RECEIVED_STATE_KEY)

    return if (state is IdleState) {
      buildState(SetOriginState::class.java, true)
    } else {
      buildState(stateToReturn.javaClass, true)
    }
  }

  override fun handleHelpSupportVisibilityChange(state: State<*>, event: HelpSupportVisibilityChangeEvent): State<*> {
    // The event payload is read as a Boolean for the core flag. The state is rebuilt with the same
    // payload object whether or not it has a core.
    val payload = state.payload
    if (payload is IPayloadWithCore) {
      val statePayload = payload as IPayloadWithCore
      statePayload.corePayload.setIsHelpSupportActionsVisible(event.payload as Boolean)
    }
    return stateMachine.buildState(
            State.builder(state.javaClass)
                    .setPayload(payload))
  }

  override fun handleAuthError(state: State<*>, event: AuthErrorEvent?): State<*> {
    // A null event leads to AuthErrorState with a null payload.
    val authErrorException = event?.payload
    return buildState(AuthErrorState::class.java, authErrorException)
  }

  override fun handleRateRideDismissed(state: State<*>, event: OnRateRideDismissedEvent?): State<*> {
    extraPassengersRepository.clear()
    stateMachine.removeStateFromHistoryByClassType(EditOriginAddressState::class.java)
    stateMachine.removeStateFromHistoryByClassType(EditDestinationAddressState::class.java)
    return buildIdleStateWithOrigin(state)
  }

  companion object {
    private val LOGGER = ViaLogger.getLogger(IdleEventHandler::class.java)
    /**
     * Public key that handleProposalDeeplinkResetOriginErrorOkBtn pops from the saved previous
     * states.
     */
    const val PROPOSAL_DEEPLINK_RECEIVED_STATE_KEY = "via.rider.statemachine.eventhandlers.IdleEventHandler.PROPOSAL_DEEPLINK_RECEIVED_STATE_KEY"
  }
}
