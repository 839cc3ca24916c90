/*
 * Builds the payloads and target states that idle-flow event handlers move to when a booking
 * attempt is reset or abandoned. createIdlePayload picks a core payload from one of three sources:
 * the current state, a SetDestinationState or SetOriginState in history, or a new payload.
 * resetIdleStatePayload then clears the destination side of it. resetPickup wraps the result in
 * the after-proposal state chosen by the destination-first setting. returnToStateBeforeProposal
 * prefers a saved idle state and falls back to resetPickup, and all paths share the repositories
 * container fetched at construction.
 */
package via.rider.statemachine.eventhandlers

import com.google.android.material.bottomsheet.BottomSheetBehavior
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.interfaces.IPayloadWithCore
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.suggestions.SetDestinationAfterProposalState
import via.rider.statemachine.states.idle.suggestions.SetOriginAfterProposalState
import via.rider.util.LocationProvider
import via.rider.util.LocationUtils2
import via.statemachine.EventHandler
import via.statemachine.State
import via.statemachine.StateMachine

abstract class AbstractIdleEventHandler(stateMachine: StateMachine) : EventHandler(stateMachine) {
  lateinit var repositoriesContainer: RepositoriesContainer
    private set

  init {
    repositoriesContainer = RepositoriesContainer.getInstance()
  }

  /**
   * Clears destination data, both manual-selection flags and the markers, and sets zoom 17 with a
   * collapsed sheet, but leaves the origin as it is. Only when resetPassengers is true does the
   * passenger count go back to 1 with no plus-one items and the concession plus-one manager reset.
   */
  private fun resetIdleStatePayload(idleStatePayload: IdleStatePayload, resetPassengers: Boolean) {
    idleStatePayload.destinationLatLng = null
    idleStatePayload.destinationAddress = null
    idleStatePayload.destinationPoiEntity = null
    idleStatePayload.setIsOriginManuallySelected(false)
    idleStatePayload.setIsDestinationManuallySelected(false)
    idleStatePayload.cameraZoomLevel = 17.0f
    idleStatePayload.bottomSheetState = BottomSheetBehavior.STATE_COLLAPSED
    if (resetPassengers) {
      idleStatePayload.setPassengersCount(1)
      idleStatePayload.setPlusOneTypesItemsCount(0)
      repositoriesContainer.concessionPlusOneResponseManager.reset()
    }
    idleStatePayload.clearMarkers()
  }

  fun returnToStateBeforeProposal(state: State<*>): State<*> {
    // Popping removes the saved entry, so a second call with no new save will not find it again. A
    // saved IdleState is rebuilt with its own payload and reuse turned off. Anything else,
    // including no saved state at all, falls through to resetPickup with passengers kept.
    val stateToReturn = stateMachine.popSavedPreviousStateByKey(CLICK_SET_ADDRESS_BEFORE_PROPOSAL_STATE_KEY)
    return if (stateToReturn is IdleState) {
      val lastState = stateMachine.buildState(
              State.builder(stateToReturn.javaClass)
                      .setPayload(stateToReturn.payload)
                      .setReuseLastState(false))
      lastState
    } else {
      resetPickup(state)
    }
  }

  val defaultOriginLatLng: ViaLatLng
    get() = LocationUtils2.getOriginLatLng(LocationProvider.getInstance(), repositoriesContainer.cityRepository.city)

  protected fun createIdlePayload(state: State<*>, resetPassengers: Boolean): IdleStatePayload {
    val idleStatePayload: IdleStatePayload
    // Sources are tried in order: the current state's core payload, then the core payload of the
    // idle state in history that matches the destination-first setting, then a new payload at the
    // default origin. On the history path that state's payload must implement IPayloadWithCore,
    // because it is cast without a check.
    if (state.statePayload is IPayloadWithCore) {
      val statePayload = state.statePayload as IPayloadWithCore
      val idleStateCorePayload = statePayload.corePayload
      idleStatePayload = IdleStatePayload(idleStateCorePayload)
    } else {
      val idleStateClass = if (repositoriesContainer.settingsManager.isSetDestinationFirst) SetDestinationState::class.java else SetOriginState::class.java
      val idleStateInstance = stateMachine.getStateInHistoryByClassType(idleStateClass) as IdleState?
      if (idleStateInstance != null) {
        val statePayload = idleStateInstance.statePayload as IPayloadWithCore
        val idleStateCorePayload = statePayload.corePayload
        idleStatePayload = IdleStatePayload(idleStateCorePayload)
      } else {
        idleStatePayload = IdleStatePayload()
        idleStatePayload.originLatLng = defaultOriginLatLng
      }
    }
    resetIdleStatePayload(idleStatePayload, resetPassengers)
    // The reset runs on every path, so even a reused core payload comes back with no destination
    // and not ready for proposal.
    idleStatePayload.isReadyForProposal = false
    return idleStatePayload
  }

  protected val afterProposalStateClass: Class<out State<*>?>
    /**
     * Note the negation: with destination-first off, this yields SetOriginAfterProposalState.
     */
    protected get() = if (!repositoriesContainer.settingsManager.isSetDestinationFirst) {
      SetOriginAfterProposalState::class.java
    } else SetDestinationAfterProposalState::class.java

  fun resetPickup(state: State<*>, resetPassengers: Boolean = false): State<*> {
    return buildState(afterProposalStateClass, createIdlePayload(state, resetPassengers), false)
  }

  companion object {
    const val CLICK_SET_ADDRESS_BEFORE_PROPOSAL_STATE_KEY = "CLICK_SET_ADDRESS_BEFORE_PROPOSAL_STATE_KEY"
  }
}
