/*
 * Turns each rider event into the next state of the state machine, with one override per event.
 * Most handlers follow the same path: payloadOf fetches the state's IdleStatePayload, or creates
 * one when the state carries another kind. The handler then changes that payload and hands it to
 * buildState, either for the same state class or for a chosen one. When an address becomes final,
 * every path goes through next, which sends the rider to whichever end is still missing or, with
 * both ends set, to RequestingProposalState. Dialogs are attached or cleared through withDialog.
 * The in-zone flag is recomputed by updateInZone each time the pin's location changes.
 */
package via.rider.statemachine.eventhandlers

import com.google.android.material.bottomsheet.BottomSheetBehavior
import isleofman.rider.R
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule
import via.rider.features.service_area.usecase.PolygonsUseCase
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.ManualSelectionItem
import via.rider.infra.frontend.error.APIError
import via.rider.model.AddressEntity
import via.rider.model.MarkerType
import via.rider.model.SerializableSuggestion
import via.rider.statemachine.events.activity.ClickActivityBackButtonEvent
import via.rider.statemachine.events.activity.KeyboardVisibilityChangeEvent
import via.rider.statemachine.events.idle.AddDestinationToFavoriteAddressPlaceDetailsResponseEvent
import via.rider.statemachine.events.idle.AddOriginToFavoriteAddressPlaceDetailsResponseEvent
import via.rider.statemachine.events.idle.AddedFavoriteFinishedEvent
import via.rider.statemachine.events.idle.AddressPlaceDetailsResponseEvent
import via.rider.statemachine.events.idle.CameraInZoneChangedEvent
import via.rider.statemachine.events.idle.ClickAddDestinationSuggestionToFavoriteEvent
import via.rider.statemachine.events.idle.ClickAddOriginSuggestionToFavoriteEvent
import via.rider.statemachine.events.idle.ClickClearDestinationAddressInputEvent
import via.rider.statemachine.events.idle.ClickClearOriginAddressInputEvent
import via.rider.statemachine.events.idle.ClickDestinationAddressBubbleViewEvent
import via.rider.statemachine.events.idle.ClickDestinationAddressViewEvent
import via.rider.statemachine.events.idle.ClickDestinationOutOfZoneButtonEvent
import via.rider.statemachine.events.idle.ClickDestinationSuggestionEvent
import via.rider.statemachine.events.idle.ClickDestinationWhitelistSelectedEvent
import via.rider.statemachine.events.idle.ClickIdleAddPassengerEvent
import via.rider.statemachine.events.idle.ClickIdleChangePlusOneTypesDoneEvent
import via.rider.statemachine.events.idle.ClickIdleCurrentLocationButtonEvent
import via.rider.statemachine.events.idle.ClickIdleEnableLocationServicesDialogNegativeEvent
import via.rider.statemachine.events.idle.ClickIdleEnableLocationServicesDialogPositiveEvent
import via.rider.statemachine.events.idle.ClickIdleLocationButtonWithGpsTurnedOffEvent
import via.rider.statemachine.events.idle.ClickIdleRemovePassengerEvent
import via.rider.statemachine.events.idle.ClickInactiveManualSelectionDestinationDialogButtonEvent
import via.rider.statemachine.events.idle.ClickInactiveManualSelectionOriginDialogButtonEvent
import via.rider.statemachine.events.idle.ClickManualSelectionDestinationListDialogCloseButtonEvent
import via.rider.statemachine.events.idle.ClickManualSelectionOriginListDialogCloseButtonEvent
import via.rider.statemachine.events.idle.ClickOriginAddressBubbleViewEvent
import via.rider.statemachine.events.idle.ClickOriginAddressViewEvent
import via.rider.statemachine.events.idle.ClickOriginOutOfZoneButtonEvent
import via.rider.statemachine.events.idle.ClickOriginSuggestionEvent
import via.rider.statemachine.events.idle.ClickOriginWhitelistSelectedEvent
import via.rider.statemachine.events.idle.ClickRefreshEmailVerificationEvent
import via.rider.statemachine.events.idle.ClickRefreshEmailVerificationFinishedEvent
import via.rider.statemachine.events.idle.ClickSearchDestinationAddressViewEvent
import via.rider.statemachine.events.idle.ClickSetDestinationEvent
import via.rider.statemachine.events.idle.ClickSetOnMapEvent
import via.rider.statemachine.events.idle.ClickSetOriginEvent
import via.rider.statemachine.events.idle.ClickSwapOriginAndDestinationEvent
import via.rider.statemachine.events.idle.DestinationAddressInputEditedEvent
import via.rider.statemachine.events.idle.DestinationAddressSuggestionsResponseEvent
import via.rider.statemachine.events.idle.DestinationGeocodeAddressResponseEvent
import via.rider.statemachine.events.idle.DestinationSuggestionsWithDetailsEvent
import via.rider.statemachine.events.idle.DropoffSuggestionClickEvent
import via.rider.statemachine.events.idle.DropoffSuggestionManualSelectionClickEvent
import via.rider.statemachine.events.idle.HomeTimeslotsErrorEvent
import via.rider.statemachine.events.idle.IdlePlusOneTypesErrorEvent
import via.rider.statemachine.events.idle.ManualSelectionDestinationErrorEvent
import via.rider.statemachine.events.idle.ManualSelectionDestinationResponseEvent
import via.rider.statemachine.events.idle.ManualSelectionOriginErrorEvent
import via.rider.statemachine.events.idle.ManualSelectionOriginResponseEvent
import via.rider.statemachine.events.idle.MapMoveToDropoffSuggestionFinishedEvent
import via.rider.statemachine.events.idle.NewPoiPageEvent
import via.rider.statemachine.events.idle.OriginAddressInputEditedEvent
import via.rider.statemachine.events.idle.OriginAddressResponseEvent
import via.rider.statemachine.events.idle.OriginAddressSuggestionsResponseEvent
import via.rider.statemachine.events.idle.OriginSuggestionsWithDetailsEvent
import via.rider.statemachine.events.idle.PickupDropoffBottomStateChangedEvent
import via.rider.statemachine.events.idle.PickupDropoffBottomStateInitEvent
import via.rider.statemachine.events.idle.PoiSelectedEvent
import via.rider.statemachine.events.idle.ResetDestinationEvent
import via.rider.statemachine.events.idle.ResetOriginEvent
import via.rider.statemachine.events.idle.ShowOriginManualSelectionBeforeProposalEvent
import via.rider.statemachine.events.idle.SwapOriginAndDestinationFinishedEvent
import via.rider.statemachine.events.idle.UpdatedPermittedAreasAfterClickToEditOriginAddressEvent
import via.rider.statemachine.events.idle.UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent
import via.rider.statemachine.events.idle.UpdatedPermittedAreasInEditOriginAddressEvent
import via.rider.statemachine.events.legacy.LegacyResetDropoffEvent
import via.rider.statemachine.events.legacy.LegacyResetPickupEvent
import via.rider.statemachine.events.legacy.OnActivePersonaChangedEvent
import via.rider.statemachine.events.legacy.RefreshViewModelsFromLegacyEvent
import via.rider.statemachine.events.map.ClickCloseLineDetailsEvent
import via.rider.statemachine.events.map.ClickDismissPoiSelectionAnimationCanceledEvent
import via.rider.statemachine.events.map.ClickDismissPoiSelectionAnimationFinishedEvent
import via.rider.statemachine.events.map.ClickMapMarkerAnimationCanceledEvent
import via.rider.statemachine.events.map.ClickMapMarkerAnimationFinishedEvent
import via.rider.statemachine.events.map.ClickMapMarkerEvent
import via.rider.statemachine.events.map.ClickShowLineDetailsEvent
import via.rider.statemachine.events.map.MapMoveCanceledEvent
import via.rider.statemachine.events.map.MapMoveFinishedEvent
import via.rider.statemachine.events.map.MapMoveStartedEvent
import via.rider.statemachine.events.map.MapReadyEvent
import via.rider.statemachine.events.proposal.DeeplinkReceivedEvent
import via.rider.statemachine.events.proposal.preschedule.ClickExitAppDialogNegativeEvent
import via.rider.statemachine.events.proposal.preschedule.ClickExitAppDialogPositiveEvent
import via.rider.statemachine.events.proposal.preschedule.DestinationAddressPlaceDetailsRequestSentEvent
import via.rider.statemachine.events.proposal.preschedule.error.ClickHomeTimeslotsErrorDialogOkEvent
import via.rider.statemachine.events.toolbar.ChangePersonaErrorEvent
import via.rider.statemachine.events.toolbar.ChangePersonaRequestSent
import via.rider.statemachine.events.toolbar.ClickNegativeWavConfirmationEvent
import via.rider.statemachine.events.toolbar.ClickPositiveWavConfirmationEvent
import via.rider.statemachine.events.toolbar.ClickToolbarWavButtonEvent
import via.rider.statemachine.events.toolbar.PaymentMethodClickedEvent
import via.rider.statemachine.events.toolbar.PersonaChangeResponseEvent
import via.rider.statemachine.events.toolbar.ProfileSwitcherClickedEvent
import via.rider.statemachine.events.toolbar.WavToggleUpdateErrorEvent
import via.rider.statemachine.events.toolbar.WavToggleUpdateResponseEvent
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.ManualSelectionInactiveDestinationState
import via.rider.statemachine.states.idle.ManualSelectionInactiveOriginState
import via.rider.statemachine.states.idle.RequestingManualSelectionDestinationPolygonState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.ShowManualSelectionDestinationState
import via.rider.statemachine.states.idle.ShowManualSelectionOriginState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationMapMovingState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginMapMovingState
import via.rider.statemachine.states.proposal.ProposalsListState
import via.rider.statemachine.states.proposal.preschedule.RequestingProposalState
import via.smvvm.payload.AlertDialogPayload
import via.smvvm.payload.IPayloadWithAlertDialog
import via.statemachine.Event
import via.statemachine.State
import via.statemachine.StateMachine
import via.statemachine.exceptions.IllegalEventInStateException

/**
 * Takes the events of the home map while the rider sets the trip's origin and destination: the
 * address sheet and its suggestions, the map and its pin, manual selection from whitelisted
 * points, the passengers, and the toolbar. Once both ends are set the trip moves on to request a
 * proposal.
 *
 * The map, toolbar and legacy events are taken in any trip state; the others only in an idle state.
 */
class RiderEventHandlerImpl(stateMachine: StateMachine) : AbstractIdleEventHandler(stateMachine), RiderEventHandler {

    /**
     * Built once, when the handler is constructed, around the polygons delegate. updateInZone
     * still reads the delegate's polygon list afresh on every call, so the emptiness check always
     * sees the current list, while the lookups go through this use case.
     */
    private val polygonsUseCase = PolygonsUseCase(PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate())

    /**
     * Checked before an event is handled. A null state always throws. Otherwise the event must be
     * one of ANY_STATE_EVENTS, or the state must be an IdleState. A null event is never in the
     * set, so it too needs an IdleState.
     */
    override fun verifyRequiredState(state: State<*>?, event: Event<*>?) {
        if (state == null) {
            throw IllegalEventInStateException(null, event, "No state to handle the event in")
        }
        // The match is on the event's exact runtime class, so a subclass of a listed event is not
        // let through by this check.
        val takenInAnyState = event != null && event.javaClass in ANY_STATE_EVENTS
        // For example, a MapMoveFinishedEvent passes in ProposalsListState, but a ResetOriginEvent
        // there throws IllegalEventInStateException.
        if (!takenInAnyState && state !is IdleState<*>) {
            throw IllegalEventInStateException(state, event, "The event is taken only while setting the trip's addresses")
        }
    }

    // region helpers

    private fun payloadOf(state: State<*>): IdleStatePayload =
        state.statePayload as? IdleStatePayload ?: createIdlePayload(state, false)

    /**
     * The same state again, so the views bound to the state machine read it afresh.
     */
    private fun refresh(state: State<*>): State<*> = buildState(state.javaClass, state.statePayload)

    /**
     * A state whose payload can't carry a dialog is shown again without one.
     */
    private fun withDialog(state: State<*>, dialog: AlertDialogPayload?): State<*> {
        (state.statePayload as? IPayloadWithAlertDialog)?.alertDialogPayload = dialog
        // The dialog is written onto the current payload before the rebuild, so the rebuilt state
        // carries it. Passing null removes a dialog that was shown.
        return refresh(state)
    }

    /**
     * Builds an error dialog that has a single OK button.
     */
    private fun errorDialog(error: APIError?): AlertDialogPayload {
        val builder = AlertDialogPayload.Builder().setPositiveButtonText(R.string.ok)
        val message = error?.message
        // Both a null error and a null or empty message fall back to the generic server-error
        // text. Only a non-empty message from the API is shown as it is.
        return if (message.isNullOrEmpty()) builder.message(R.string.error_server).build()
        else builder.setMessage(message).build()
    }

    /**
     * Stores the origin point and moves the origin marker to it, in the map's own coordinate type.
     */
    private fun setOrigin(payload: IdleStatePayload, latLng: ViaLatLng, address: AddressEntity?) {
        payload.originLatLng = latLng
        // A null address leaves the earlier origin address in place. Pin and whitelist callers
        // pass either null or a label built on the spot.
        if (address != null) {
            payload.originAddress = address
        }
        payload.corePayload.setMarker(MarkerType.ORIGIN_MARKER, latLng.googleStyleLatLng)
    }

    /**
     * Mirrors setOrigin for the destination. With a null address the previous destination address
     * stays, while the point and the marker still change.
     */
    private fun setDestination(payload: IdleStatePayload, latLng: ViaLatLng, address: AddressEntity?) {
        payload.destinationLatLng = latLng
        if (address != null) {
            payload.destinationAddress = address
        }
        payload.corePayload.setMarker(MarkerType.DESTINATION_MARKER, latLng.googleStyleLatLng)
    }

    /**
     * With both ends set, a proposal is requested; otherwise the rider sets the missing end.
     */
    private fun next(state: State<*>, payload: IdleStatePayload): State<*> {
        // The origin is checked first. With neither end set, the rider is sent to SetOriginState,
        // even when the destination is the one just cleared.
        return when {
            payload.originLatLng == null -> buildState(SetOriginState::class.java, payload)
            payload.destinationLatLng == null -> buildState(SetDestinationState::class.java, payload)
            else -> {
                // The flag is set on this payload before the proposal state is built. That state's
                // own payload comes from ProposalEventHandler.createPayload, which is given the
                // state and not this payload.
                payload.isReadyForProposal = true
                stateMachine.buildState(
                    State.builder(RequestingProposalState::class.java)
                        .setPayload(ProposalEventHandler.createPayload(state, stateMachine))
                )
            }
        }
    }

    /**
     * The place of a suggestion; null for a place known only by its id, whose details are still
     * to come.
     */
    private fun latLngOf(suggestion: SerializableSuggestion?): ViaLatLng? {
        // Returns null for a null suggestion, a suggestion with no favorite, or a favorite with no
        // point. Callers then only refresh and wait for AddressPlaceDetailsResponseEvent.
        val latLng = suggestion?.serializableFavorite?.latLng ?: return null
        // A point of exactly 0.0, 0.0 counts as not yet known, so it is treated the same as a
        // missing point.
        return if (latLng.lat == 0.0 && latLng.lng == 0.0) null else latLng
    }

    /**
     * Derives the three address texts from the favorite, each with a fallback. If only desc is
     * set, all three texts are desc. If name is set and desc is null, the short text and the last
     * text are both name, and the full text is fullAddress, which may be null.
     */
    private fun addressOf(suggestion: SerializableSuggestion): AddressEntity? {
        val favorite = suggestion.serializableFavorite ?: return null
        val shortAddress = favorite.name ?: favorite.desc
        return AddressEntity(shortAddress, favorite.fullAddress ?: favorite.desc, favorite.desc ?: shortAddress)
    }

    /**
     * Reads the suggestion already stored in the payload, not anything from the event. The same
     * path therefore serves the click, the place-details response and the permitted-areas update.
     */
    private fun applyOriginSuggestion(state: State<*>): State<*> {
        val payload = payloadOf(state)
        val suggestion = payload.corePayload.selectedOriginSuggestion
        val latLng = latLngOf(suggestion) ?: return refresh(state)
        // The !! cannot fail: latLngOf returns non-null only when the suggestion itself is
        // non-null.
        setOrigin(payload, latLng, addressOf(suggestion!!))
        // A point taken from a suggestion always clears the manual-selection mark, even if the
        // origin had been picked from a whitelist before.
        payload.setIsOriginManuallySelected(false)
        return next(state, payload)
    }

    /**
     * Destination counterpart of applyOriginSuggestion, with the same early refresh while the
     * suggestion's point is still unknown.
     */
    private fun applyDestinationSuggestion(state: State<*>): State<*> {
        val payload = payloadOf(state)
        val suggestion = payload.corePayload.selectedDestinationSuggestion
        val latLng = latLngOf(suggestion) ?: return refresh(state)
        setDestination(payload, latLng, addressOf(suggestion!!))
        payload.setIsDestinationManuallySelected(false)
        return next(state, payload)
    }

    /**
     * In the zone when the point under the pin lies in a service polygon, or while no polygons
     * are known.
     */
    private fun updateInZone(payload: IdleStatePayload) {
        // Without a current map location, isInZone keeps its previous value.
        val location = payload.currentMapLocation ?: return
        val polygons = PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate().polygons
        // An empty polygon list means in zone. With a non-empty list, the map location must fall
        // inside one of the polygons the use case finds.
        payload.isInZone = polygons.isEmpty() || polygonsUseCase.findPolygon(location.googleStyleLatLng, true) != null
    }

    /**
     * Only these four state classes count as origin mode. Every other state, including the
     * map-moving states, is handled as destination mode by addressModeState and
     * addressPlaceDetailsResponse.
     */
    private fun isOriginMode(state: State<*>): Boolean =
        state is SetOriginState || state is EditOriginAddressState || state is ShowManualSelectionOriginState ||
            state is ManualSelectionInactiveOriginState

    /**
     * Goes back to the plain set-address state for whichever end isOriginMode picks.
     */
    private fun addressModeState(state: State<*>, payload: IdleStatePayload): State<*> =
        if (isOriginMode(state)) buildState(SetOriginState::class.java, payload)
        else buildState(SetDestinationState::class.java, payload)

    // endregion

    override fun keyboardVisibilityChanged(state: State<*>, event: KeyboardVisibilityChangeEvent?): State<*> = refresh(state)

    /**
     * Back leaves the proposals, the address sheet, the manual selection or the destination step
     * for the step before; setting the first address there is nothing to go back to.
     */
    override fun clickActivityBackButton(state: State<*>, event: ClickActivityBackButtonEvent?): State<*> {
        // Proposals are left through the base class's returnToStateBeforeProposal. A non-idle
        // state is returned unchanged, without a rebuild.
        if (state is ProposalsListState) return returnToStateBeforeProposal(state)
        if (state !is IdleState<*>) return state
        val payload = payloadOf(state)
        // Origin sub-states fall back to SetOriginState and destination sub-states to
        // SetDestinationState. SetOriginState and any other idle state are returned as they are.
        return when (state) {
            is EditOriginAddressState, is ShowManualSelectionOriginState, is ManualSelectionInactiveOriginState,
            is SetOnMapOriginMapMovingState -> buildState(SetOriginState::class.java, payload)
            is EditDestinationAddressState, is ShowManualSelectionDestinationState, is ManualSelectionInactiveDestinationState,
            is RequestingManualSelectionDestinationPolygonState, is SetOnMapDestinationMapMovingState ->
                buildState(SetDestinationState::class.java, payload)
            is SetDestinationState -> if (repositoriesContainer.settingsManager.isSetDestinationFirst) state
                else buildState(SetOriginState::class.java, payload)
            else -> state
        }
    }

    /**
     * The suggestion lists live in the payload, so rebuilding the current state is enough for the
     * views to show them.
     */
    override fun originSuggestionsWithDetails(state: State<*>, event: OriginSuggestionsWithDetailsEvent?): State<*> = refresh(state)

    override fun destinationSuggestionsWithDetails(state: State<*>, event: DestinationSuggestionsWithDetailsEvent?): State<*> = refresh(state)

    /**
     * An origin suggestion that carries no point only refreshes the view. The origin is set later,
     * when the place details arrive.
     */
    override fun clickOriginSuggestion(state: State<*>, event: ClickOriginSuggestionEvent?): State<*> = applyOriginSuggestion(state)

    override fun clickDestinationSuggestion(state: State<*>, event: ClickDestinationSuggestionEvent?): State<*> = applyDestinationSuggestion(state)

    /**
     * The origin is the point under the pin. A point in a whitelist area is not taken as it is:
     * the rider picks one of the area's points instead.
     */
    override fun clickSetOrigin(state: State<*>, event: ClickSetOriginEvent?): State<*> {
        // The event's map location wins over the payload's current map location. If neither is
        // present, the state is only rebuilt.
        val payload = payloadOf(state)
        // Reading order here: first the event's location, then the pin, then an early refresh when
        // both are missing.
        val latLng = event?.payload?.mapLocation ?: payload.currentMapLocation ?: return refresh(state)
        val polygon = polygonsUseCase.findPolygon(latLng.googleStyleLatLng, true)
        // In a whitelist polygon the origin stays unset. The polygon is stored and the rider stays
        // in SetOriginState, unlike the destination side, which moves on to request the area's
        // points.
        if (polygon != null && polygon.isManualWhitelistSelection) {
            payload.corePayload.originManuallySelectedPolygon = polygon
            return buildState(SetOriginState::class.java, payload)
        }
        // The mark is cleared before the point is stored, so a point dropped on the map never
        // keeps an earlier whitelist flag.
        payload.setIsOriginManuallySelected(false)
        setOrigin(payload, latLng, null)
        return next(state, payload)
    }

    /**
     * Opens the origin address sheet. The payload is kept, so the typed search and the current
     * origin are not lost.
     */
    override fun clickOriginAddressView(state: State<*>, event: ClickOriginAddressViewEvent?): State<*> =
        buildState(EditOriginAddressState::class.java, payloadOf(state))

    override fun clickDestinationAddressView(state: State<*>, event: ClickDestinationAddressViewEvent?): State<*> =
        buildState(EditDestinationAddressState::class.java, payloadOf(state))

    /**
     * A move that starts while a moving state is already active keeps that state. Only the two
     * set-address states turn into moving states. Any other state ignores the move.
     */
    override fun mapMoveStarted(state: State<*>, event: MapMoveStartedEvent?): State<*> = when (state) {
        is SetOnMapOriginMapMovingState, is SetOnMapDestinationMapMovingState -> state
        is SetOriginState -> buildState(SetOnMapOriginMapMovingState::class.java, payloadOf(state))
        is SetDestinationState -> buildState(SetOnMapDestinationMapMovingState::class.java, payloadOf(state))
        else -> state
    }

    override fun mapMoveFinished(state: State<*>, event: MapMoveFinishedEvent?): State<*> {
        // Outside an idle state the move changes nothing. For example, during proposals the state
        // is returned as it is.
        if (state !is IdleState<*>) return state
        val payload = payloadOf(state)
        // The zone is recomputed before the state is built, so the rebuilt state already shows
        // whether the new pin position is served.
        updateInZone(payload)
        // A moving state returns to its set-address state. Any other idle state is rebuilt with
        // the updated zone flag.
        return when (state) {
            is SetOnMapOriginMapMovingState -> buildState(SetOriginState::class.java, payload)
            is SetOnMapDestinationMapMovingState -> buildState(SetDestinationState::class.java, payload)
            else -> buildState(state.javaClass, payload)
        }
    }

    /**
     * Unlike mapMoveFinished, a canceled move does not recompute the zone and does not rebuild
     * states that were not moving.
     */
    override fun mapMoveCanceled(state: State<*>, event: MapMoveCanceledEvent?): State<*> = when (state) {
        is SetOnMapOriginMapMovingState -> buildState(SetOriginState::class.java, payloadOf(state))
        is SetOnMapDestinationMapMovingState -> buildState(SetDestinationState::class.java, payloadOf(state))
        else -> state
    }

    /**
     * Clears every origin field, including the manual polygon, the suggestion and the marker. The
     * destination is left untouched.
     */
    override fun resetOrigin(state: State<*>, event: ResetOriginEvent?): State<*> {
        val payload = payloadOf(state)
        payload.originLatLng = null
        payload.originAddress = null
        payload.setIsOriginManuallySelected(false)
        payload.corePayload.originManuallySelectedPolygon = null
        payload.corePayload.selectedOriginSuggestion = null
        payload.corePayload.setMarker(MarkerType.ORIGIN_MARKER, null)
        // Cleared so that a later step does not treat the trip as complete while the origin is
        // missing.
        payload.isReadyForProposal = false
        return buildState(SetOriginState::class.java, payload)
    }

    /**
     * Also drops the POI entity. Otherwise poiSelected could set the old point of interest again.
     */
    override fun resetDestination(state: State<*>, event: ResetDestinationEvent?): State<*> {
        val payload = payloadOf(state)
        payload.destinationLatLng = null
        payload.destinationAddress = null
        payload.destinationPoiEntity = null
        payload.setIsDestinationManuallySelected(false)
        payload.corePayload.destinationManuallySelectedPolygon = null
        payload.corePayload.selectedDestinationSuggestion = null
        payload.corePayload.setMarker(MarkerType.DESTINATION_MARKER, null)
        payload.isReadyForProposal = false
        return buildState(SetDestinationState::class.java, payload)
    }

    /**
     * Only the typed text and the picked suggestion are cleared. The origin point and its marker
     * stay on the map until a new address is applied.
     */
    override fun clickClearOriginAddressInput(state: State<*>, event: ClickClearOriginAddressInputEvent?): State<*> {
        val payload = payloadOf(state)
        payload.originAddress = null
        payload.corePayload.selectedOriginSuggestion = null
        return buildState(EditOriginAddressState::class.java, payload)
    }

    override fun originAddressSuggestionsResponse(state: State<*>, event: OriginAddressSuggestionsResponseEvent?): State<*> = refresh(state)

    override fun destinationAddressSuggestionsResponse(state: State<*>, event: DestinationAddressSuggestionsResponseEvent?): State<*> = refresh(state)

    /**
     * Destination counterpart: only the text and the suggestion are cleared, while the point and
     * the marker stay.
     */
    override fun clickClearDestinationAddressInput(state: State<*>, event: ClickClearDestinationAddressInputEvent?): State<*> {
        val payload = payloadOf(state)
        payload.destinationAddress = null
        payload.corePayload.selectedDestinationSuggestion = null
        return buildState(EditDestinationAddressState::class.java, payload)
    }

    /**
     * Each edit rebuilds EditOriginAddressState from whatever state the rider was in, so typing
     * always keeps the origin sheet open.
     */
    override fun originAddressInputEdited(state: State<*>, event: OriginAddressInputEditedEvent?): State<*> =
        buildState(EditOriginAddressState::class.java, payloadOf(state))

    override fun destinationAddressInputEdited(state: State<*>, event: DestinationAddressInputEditedEvent?): State<*> =
        buildState(EditDestinationAddressState::class.java, payloadOf(state))

    /**
     * Up to the number of passengers the city allows.
     */
    override fun clickAddPassenger(state: State<*>, event: ClickIdleAddPassengerEvent?): State<*> {
        val payload = payloadOf(state)
        // Read from the feature toggles at every click, so a changed limit takes effect on the
        // next press.
        val maxPassengers = repositoriesContainer.featureToggleRepository.maxAllowedPassengersCount
        // For example, with a limit of 4, a count of 3 becomes 4, and a further click leaves it at
        // 4. With a limit at or below the current count, nothing changes.
        if (payload.passengersCount < maxPassengers) {
            payload.passengersCount = payload.passengersCount + 1
        }
        // The state is rebuilt in its own class even when the count did not change, so the views
        // read the capped value.
        return buildState(state.javaClass, payload)
    }

    override fun clickRemovePassenger(state: State<*>, event: ClickIdleRemovePassengerEvent?): State<*> {
        val payload = payloadOf(state)
        // The count never drops below 1 through this handler. For example, 2 becomes 1, and 1
        // stays 1.
        if (payload.passengersCount > 1) {
            payload.passengersCount = payload.passengersCount - 1
        }
        return buildState(state.javaClass, payload)
    }

    override fun handleOriginAddressResponse(state: State<*>, event: OriginAddressResponseEvent?): State<*> = refresh(state)

    override fun destinationGeocodeAddressResponse(state: State<*>, event: DestinationGeocodeAddressResponseEvent?): State<*> = refresh(state)

    override fun paymentMethodClicked(state: State<*>, event: PaymentMethodClickedEvent?): State<*> = refresh(state)

    override fun profileSwitcherClicked(state: State<*>, event: ProfileSwitcherClickedEvent?): State<*> = refresh(state)

    override fun changePersonaRequestSent(state: State<*>, event: ChangePersonaRequestSent?): State<*> = refresh(state)

    /**
     * The persona error's message is shown when it has one, otherwise the generic server text.
     */
    override fun changePersonaError(state: State<*>, event: ChangePersonaErrorEvent?): State<*> =
        withDialog(state, errorDialog(event?.payload))

    override fun personaChangeResponse(state: State<*>, event: PersonaChangeResponseEvent?): State<*> = refresh(state)

    override fun mapReady(state: State<*>, event: MapReadyEvent?): State<*> {
        // Outside an idle state the map's readiness only rebuilds the current state, and the zone
        // is left as it was.
        if (state !is IdleState<*>) return refresh(state)
        val payload = payloadOf(state)
        // Computing the zone once the map is ready gives the flag a value before the rider moves
        // the pin.
        updateInZone(payload)
        return buildState(state.javaClass, payload)
    }

    /**
     * The pin goes back to the rider's location, or the city's default origin without one.
     */
    override fun clickCurrentLocationButton(state: State<*>, event: ClickIdleCurrentLocationButtonEvent?): State<*> {
        val payload = payloadOf(state)
        // Moves the pin to defaultOriginLatLng from the base class, then rechecks whether that
        // point is served.
        payload.currentMapLocation = defaultOriginLatLng
        updateInZone(payload)
        return buildState(state.javaClass, payload)
    }

    /**
     * Kept as the state to go back to when the deeplinked proposal can't be made.
     */
    override fun deeplinkReceived(state: State<*>, event: DeeplinkReceivedEvent?): State<*> {
        // Saved under the key that IdleEventHandler defines, before the rebuild, so that state is
        // on hand if the deeplinked proposal can't be made.
        stateMachine.savePreviousState(IdleEventHandler.PROPOSAL_DEEPLINK_RECEIVED_STATE_KEY, state)
        return refresh(state)
    }

    /**
     * The in-zone flag is computed here from the payload's location and the polygons; the event's
     * own content is not read.
     */
    override fun cameraInZoneChanged(state: State<*>, event: CameraInZoneChangedEvent?): State<*> {
        val payload = payloadOf(state)
        updateInZone(payload)
        return buildState(state.javaClass, payload)
    }

    /**
     * The area's points are read by the manual-selection state from the payload, so the handler
     * only moves to the list.
     */
    override fun manualSelectionOriginResponse(state: State<*>, event: ManualSelectionOriginResponseEvent?): State<*> =
        buildState(ShowManualSelectionOriginState::class.java, payloadOf(state))

    /**
     * No points to pick from: the area is not served now.
     */
    override fun manualSelectionOriginError(state: State<*>, event: ManualSelectionOriginErrorEvent?): State<*> {
        val payload = payloadOf(state)
        // The dialog details are filled from the origin polygon before the inactive state is
        // built, so the dialog can show that area.
        payload.manualSelectionInactiveDialogDetails.show(payload.originManuallySelectedPolygon)
        return buildState(ManualSelectionInactiveOriginState::class.java, payload)
    }

    /**
     * Error dialogs for the time slots use the same fallback as the other API errors.
     */
    override fun homeTimeslotsError(state: State<*>, event: HomeTimeslotsErrorEvent?): State<*> =
        withDialog(state, errorDialog(event?.payload))

    /**
     * Closing the inactive dialog resets its details and drops the polygon, so the next origin
     * click looks up the area afresh.
     */
    override fun clickInactiveManualSelectionOriginDialogButton(state: State<*>, event: ClickInactiveManualSelectionOriginDialogButtonEvent?): State<*> {
        val payload = payloadOf(state)
        payload.manualSelectionInactiveDialogDetails.reset()
        payload.corePayload.originManuallySelectedPolygon = null
        return buildState(SetOriginState::class.java, payload)
    }

    /**
     * The list of whitelist points is dropped together with the polygon. Reopening it needs a new
     * response.
     */
    override fun clickManualSelectionOriginListDialogClose(state: State<*>, event: ClickManualSelectionOriginListDialogCloseButtonEvent?): State<*> {
        val payload = payloadOf(state)
        payload.whitelistResponsePayload = null
        payload.corePayload.originManuallySelectedPolygon = null
        return buildState(SetOriginState::class.java, payload)
    }

    override fun clickOriginWhitelistSelected(state: State<*>, event: ClickOriginWhitelistSelectedEvent?): State<*> {
        val payload = payloadOf(state)
        // Without an item, or without a point on the item, the selection is ignored and the state
        // is only rebuilt.
        val item: ManualSelectionItem = event?.payload ?: return refresh(state)
        val latLng = item.latlng ?: return refresh(state)
        // The item's label becomes the origin address, replacing any earlier address.
        setOrigin(payload, latLng, AddressEntity(item.label))
        payload.setIsOriginManuallySelected(true)
        // Cleared only after the point is stored. A failed early return above leaves the list
        // open.
        payload.whitelistResponsePayload = null
        return next(state, payload)
    }

    /**
     * The destination is the point under the pin. In a whitelist area the area's points are asked
     * for first, and the rider picks one.
     */
    override fun clickSetDestination(state: State<*>, event: ClickSetDestinationEvent?): State<*> {
        val payload = payloadOf(state)
        // Here the event's payload is the location itself, ahead of the pin's current location.
        val latLng = event?.payload ?: payload.currentMapLocation ?: return refresh(state)
        val polygon = polygonsUseCase.findPolygon(latLng.googleStyleLatLng, true)
        // In a whitelist area the destination is not set. The polygon is kept, and the state that
        // asks for the area's points takes over.
        if (polygon != null && polygon.isManualWhitelistSelection) {
            payload.corePayload.destinationManuallySelectedPolygon = polygon
            return buildState(RequestingManualSelectionDestinationPolygonState::class.java, payload)
        }
        // Same order as clickSetOrigin: the flag is cleared, then the point and marker are set,
        // then next chooses the step.
        payload.setIsDestinationManuallySelected(false)
        setDestination(payload, latLng, null)
        return next(state, payload)
    }

    override fun manualSelectionDestinationResponse(state: State<*>, event: ManualSelectionDestinationResponseEvent?): State<*> =
        buildState(ShowManualSelectionDestinationState::class.java, payloadOf(state))

    /**
     * Fills the inactive dialog from the payload's destinationSelectedPolygon and then shows the
     * destination's inactive state.
     */
    override fun manualSelectionDestinationError(state: State<*>, event: ManualSelectionDestinationErrorEvent?): State<*> {
        val payload = payloadOf(state)
        payload.manualSelectionInactiveDialogDetails.show(payload.destinationSelectedPolygon)
        return buildState(ManualSelectionInactiveDestinationState::class.java, payload)
    }

    /**
     * Resets the dialog and drops the destination polygon, so a later click on the same area goes
     * through the lookup again.
     */
    override fun clickInactiveManualSelectionDestinationDialogButton(state: State<*>, event: ClickInactiveManualSelectionDestinationDialogButtonEvent?): State<*> {
        val payload = payloadOf(state)
        payload.manualSelectionInactiveDialogDetails.reset()
        payload.corePayload.destinationManuallySelectedPolygon = null
        return buildState(SetDestinationState::class.java, payload)
    }

    /**
     * Same clean-up as on the origin side, returning to SetDestinationState.
     */
    override fun clickManualSelectionDestinationListDialogClose(state: State<*>, event: ClickManualSelectionDestinationListDialogCloseButtonEvent?): State<*> {
        val payload = payloadOf(state)
        payload.whitelistResponsePayload = null
        payload.corePayload.destinationManuallySelectedPolygon = null
        return buildState(SetDestinationState::class.java, payload)
    }

    /**
     * Destination counterpart of clickOriginWhitelistSelected. The item's label becomes the
     * address, and the destination is marked as manually selected.
     */
    override fun clickDestinationWhitelistSelected(state: State<*>, event: ClickDestinationWhitelistSelectedEvent?): State<*> {
        val payload = payloadOf(state)
        val item: ManualSelectionItem = event?.payload ?: return refresh(state)
        val latLng = item.latlng ?: return refresh(state)
        setDestination(payload, latLng, AddressEntity(item.label))
        payload.setIsDestinationManuallySelected(true)
        payload.whitelistResponsePayload = null
        return next(state, payload)
    }

    override fun clickMapMarkerAnimationFinished(state: State<*>, event: ClickMapMarkerAnimationFinishedEvent?): State<*> = refresh(state)

    override fun clickMapMarkerAnimationCanceled(state: State<*>, event: ClickMapMarkerAnimationCanceledEvent?): State<*> = refresh(state)

    /**
     * The point of interest picked on the map becomes the destination.
     */
    override fun poiSelected(state: State<*>, event: PoiSelectedEvent?): State<*> {
        val payload = payloadOf(state)
        // The POI must already be in the payload, with both latitude and longitude. If any of the
        // three is missing, the state is only rebuilt.
        val poi = payload.destinationPoiEntity ?: return refresh(state)
        val latitude = poi.latitude ?: return refresh(state)
        val longitude = poi.longitude ?: return refresh(state)
        // The POI's description is the address. The POI entity itself stays in the payload until
        // the dismiss animation finishes or the destination is reset.
        setDestination(payload, ViaLatLng(latitude, longitude), AddressEntity(poi.description))
        payload.setIsDestinationManuallySelected(false)
        return next(state, payload)
    }

    /**
     * The map moves to the suggested drop-off; the destination is set when it gets there.
     */
    override fun dropoffSuggestionClick(state: State<*>, event: DropoffSuggestionClickEvent?): State<*> =
        buildState(SetDestinationState::class.java, payloadOf(state))

    /**
     * Looks up the polygon under the pin. The polygon is null when there is no map location or
     * when the point is in no polygon, and the request state is built in either case.
     */
    override fun dropoffSuggestionManualSelectionClick(state: State<*>, event: DropoffSuggestionManualSelectionClickEvent?): State<*> {
        val payload = payloadOf(state)
        val location = payload.currentMapLocation
        payload.corePayload.destinationManuallySelectedPolygon =
            location?.let { polygonsUseCase.findPolygon(it.googleStyleLatLng, true) }
        return buildState(RequestingManualSelectionDestinationPolygonState::class.java, payload)
    }

    /**
     * Waits for the map to stop at the suggested drop-off, then takes the pin's location as the
     * destination.
     */
    override fun mapMoveToDropoffSuggestionFinished(state: State<*>, event: MapMoveToDropoffSuggestionFinishedEvent?): State<*> {
        val payload = payloadOf(state)
        val latLng = payload.currentMapLocation ?: return refresh(state)
        // The zone is updated before the destination is set, so the state chosen by next already
        // has the flag for the new point.
        updateInZone(payload)
        // The address passed is null, so the previous destination address stays until a later
        // response replaces it.
        setDestination(payload, latLng, null)
        return next(state, payload)
    }

    override fun clickMapMarker(state: State<*>, event: ClickMapMarkerEvent?): State<*> = refresh(state)

    override fun pickupDropoffBottomStateChanged(state: State<*>, event: PickupDropoffBottomStateChangedEvent?): State<*> = refresh(state)

    /**
     * From the address sheet to setting the address with the pin.
     */
    override fun clickSetOnMap(state: State<*>, event: ClickSetOnMapEvent?): State<*> {
        // The sheet is collapsed to free the map before the set-address state is chosen from the
        // current mode.
        val payload = payloadOf(state)
        payload.bottomSheetState = BottomSheetBehavior.STATE_COLLAPSED
        return addressModeState(state, payload)
    }

    override fun destinationAddressPlaceDetailsRequestSent(state: State<*>, event: DestinationAddressPlaceDetailsRequestSentEvent?): State<*> = refresh(state)

    /**
     * The place of the picked suggestion is now known.
     */
    override fun addressPlaceDetailsResponse(state: State<*>, event: AddressPlaceDetailsResponseEvent?): State<*> =
        if (isOriginMode(state)) applyOriginSuggestion(state) else applyDestinationSuggestion(state)

    override fun clickOriginAddressBubbleView(state: State<*>, event: ClickOriginAddressBubbleViewEvent?): State<*> =
        buildState(EditOriginAddressState::class.java, payloadOf(state))

    override fun clickDestinationAddressBubbleView(state: State<*>, event: ClickDestinationAddressBubbleViewEvent?): State<*> =
        buildState(EditDestinationAddressState::class.java, payloadOf(state))

    /**
     * Both answers of the exit dialog only remove the dialog from the payload and rebuild the
     * state.
     */
    override fun clickExitAppDialogPositive(state: State<*>, event: ClickExitAppDialogPositiveEvent?): State<*> = withDialog(state, null)

    override fun clickExitAppDialogNegative(state: State<*>, event: ClickExitAppDialogNegativeEvent?): State<*> = withDialog(state, null)

    override fun clickChangePlusOneTypesDone(state: State<*>, event: ClickIdleChangePlusOneTypesDoneEvent?): State<*> = refresh(state)

    /**
     * Same error dialog as the other API failures, with a fallback to the server text.
     */
    override fun idlePlusOneTypesError(state: State<*>, event: IdlePlusOneTypesErrorEvent?): State<*> =
        withDialog(state, errorDialog(event?.payload))

    /**
     * Origin and destination trade places, with their addresses, markers and manual selection.
     */
    override fun clickSwapOriginAndDestination(state: State<*>, event: ClickSwapOriginAndDestinationEvent?): State<*> {
        // Works on the core payload directly. The readiness flag and the destination POI are not
        // swapped.
        val payload = payloadOf(state)
        val core = payload.corePayload
        // Each of the six origin fields is saved before the origin side is overwritten. Otherwise
        // the destination side would receive its own values back.
        val originLatLng = core.originLatLng
        val originAddress = core.originAddress
        val originManuallySelected = core.isOriginManuallySelected
        val originPolygon = core.originManuallySelectedPolygon
        val originSuggestion = core.selectedOriginSuggestion
        val originMarker = core.getMarker(MarkerType.ORIGIN_MARKER)
        core.originLatLng = core.destinationLatLng
        core.originAddress = core.destinationAddress
        core.setIsOriginManuallySelected(core.isDestinationManuallySelected)
        core.originManuallySelectedPolygon = core.destinationManuallySelectedPolygon
        core.selectedOriginSuggestion = core.selectedDestinationSuggestion
        // The markers are swapped through getMarker and setMarker, so the map shows each pin at
        // its new role without a further lookup.
        core.setMarker(MarkerType.ORIGIN_MARKER, core.getMarker(MarkerType.DESTINATION_MARKER))
        core.destinationLatLng = originLatLng
        core.destinationAddress = originAddress
        core.setIsDestinationManuallySelected(originManuallySelected)
        core.destinationManuallySelectedPolygon = originPolygon
        core.selectedDestinationSuggestion = originSuggestion
        core.setMarker(MarkerType.DESTINATION_MARKER, originMarker)
        // The state class stays the same. Moving on to a proposal waits for
        // SwapOriginAndDestinationFinishedEvent.
        return buildState(state.javaClass, payload)
    }

    override fun swapOriginAndDestinationFinished(state: State<*>, event: SwapOriginAndDestinationFinishedEvent?): State<*> {
        val payload = payloadOf(state)
        // With both ends set, next leads straight to the proposal request. With one end missing,
        // the swapped values are only shown.
        return if (payload.originLatLng != null && payload.destinationLatLng != null) next(state, payload) else refresh(state)
    }

    override fun activePersonaChanged(state: State<*>, event: OnActivePersonaChangedEvent?): State<*> = refresh(state)

    /**
     * The pin goes back to the city's default origin, in the service area.
     */
    override fun clickOriginOutOfZoneButton(state: State<*>, event: ClickOriginOutOfZoneButtonEvent?): State<*> {
        val payload = payloadOf(state)
        // Uses the origin already chosen, if any. Only without one does the pin go to the default
        // point.
        payload.currentMapLocation = payload.originLatLng ?: defaultOriginLatLng
        updateInZone(payload)
        return buildState(SetOriginState::class.java, payload)
    }

    override fun clickDestinationOutOfZoneButton(state: State<*>, event: ClickDestinationOutOfZoneButtonEvent?): State<*> {
        val payload = payloadOf(state)
        // Falls back in order: the destination, then the origin, then the default point.
        payload.currentMapLocation = payload.destinationLatLng ?: payload.originLatLng ?: defaultOriginLatLng
        updateInZone(payload)
        return buildState(SetDestinationState::class.java, payload)
    }

    /**
     * The favorite flows keep their data in the payload, so each of these steps only rebuilds the
     * state.
     */
    override fun clickAddDestinationSuggestionToFavorite(state: State<*>, event: ClickAddDestinationSuggestionToFavoriteEvent?): State<*> = refresh(state)

    override fun clickAddOriginSuggestionToFavorite(state: State<*>, event: ClickAddOriginSuggestionToFavoriteEvent?): State<*> = refresh(state)

    override fun addDestinationToFavoriteResponse(state: State<*>, event: AddDestinationToFavoriteAddressPlaceDetailsResponseEvent?): State<*> = refresh(state)

    override fun addOriginToFavoriteResponse(state: State<*>, event: AddOriginToFavoriteAddressPlaceDetailsResponseEvent?): State<*> = refresh(state)

    override fun addedFavoriteFinished(state: State<*>, event: AddedFavoriteFinishedEvent?): State<*> = refresh(state)

    override fun clickToolbarWavButton(state: State<*>, event: ClickToolbarWavButtonEvent?): State<*> = refresh(state)

    /**
     * Either answer to the accessibility-vehicle confirmation clears the dialog. The toggle result
     * arrives as a later event.
     */
    override fun clickPositiveWavConfirmation(state: State<*>, event: ClickPositiveWavConfirmationEvent?): State<*> = withDialog(state, null)

    override fun clickNegativeWavConfirmation(state: State<*>, event: ClickNegativeWavConfirmationEvent?): State<*> = withDialog(state, null)

    override fun handleWavToggleUpdateResponse(state: State<*>, event: WavToggleUpdateResponseEvent?): State<*> = refresh(state)

    /**
     * A failed toggle shows the API message, or the server text when there is none.
     */
    override fun wavToggleUpdateError(state: State<*>, event: WavToggleUpdateErrorEvent?): State<*> =
        withDialog(state, errorDialog(event?.payload))

    /**
     * The rider is asked to turn location services on.
     */
    override fun clickLocationButtonWithGpsOff(state: State<*>, event: ClickIdleLocationButtonWithGpsTurnedOffEvent?): State<*> =
        withDialog(
            state,
            AlertDialogPayload.Builder()
                .message(R.string.please_enable_location)
                .setPositiveButtonText(R.string.open_location_settings)
                .setNegativeButtonText(R.string.cancel)
                .setCancelable(true)
                .build()
        )

    /**
     * Both answers of the location dialog, and the time-slot error's OK, remove the dialog and
     * rebuild.
     */
    override fun clickEnableLocationServicesPositive(state: State<*>, event: ClickIdleEnableLocationServicesDialogPositiveEvent?): State<*> = withDialog(state, null)

    override fun clickHomeTimeslotsErrorDialogOk(state: State<*>, event: ClickHomeTimeslotsErrorDialogOkEvent?): State<*> = withDialog(state, null)

    override fun clickEnableLocationServicesNegative(state: State<*>, event: ClickIdleEnableLocationServicesDialogNegativeEvent?): State<*> = withDialog(state, null)

    override fun pickupDropoffBottomStateInit(state: State<*>, event: PickupDropoffBottomStateInitEvent?): State<*> {
        val payload = payloadOf(state)
        // A null event payload keeps the sheet state already stored.
        event?.payload?.let { payload.bottomSheetState = it }
        return buildState(state.javaClass, payload)
    }

    /**
     * Only a finished dismiss animation drops the POI. A canceled one keeps it, so it can still be
     * used.
     */
    override fun clickDismissPoiSelectionAnimationFinished(state: State<*>, event: ClickDismissPoiSelectionAnimationFinishedEvent?): State<*> {
        val payload = payloadOf(state)
        payload.destinationPoiEntity = null
        return buildState(state.javaClass, payload)
    }

    override fun clickDismissPoiSelectionAnimationCanceled(state: State<*>, event: ClickDismissPoiSelectionAnimationCanceledEvent?): State<*> = refresh(state)

    /**
     * Opens the origin's manual selection directly, without the polygon lookup that clickSetOrigin
     * does.
     */
    override fun showOriginManualSelectionBeforeProposal(state: State<*>, event: ShowOriginManualSelectionBeforeProposalEvent?): State<*> =
        buildState(ShowManualSelectionOriginState::class.java, payloadOf(state))

    override fun onPermittedAreasInEditOriginAddressUpdated(state: State<*>, event: UpdatedPermittedAreasInEditOriginAddressEvent?): State<*> =
        buildState(EditOriginAddressState::class.java, payloadOf(state))

    /**
     * Once the permitted areas are updated, the stored origin suggestion is applied the same way
     * as after a click.
     */
    override fun permittedAreasAfterSelectedOriginAddressSuggestion(state: State<*>, event: UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent?): State<*> =
        applyOriginSuggestion(state)

    override fun permittedAreasAfterClickToEditOriginAddress(state: State<*>, event: UpdatedPermittedAreasAfterClickToEditOriginAddressEvent?): State<*> =
        buildState(EditOriginAddressState::class.java, payloadOf(state))

    override fun clickRefreshEmailVerification(state: State<*>, event: ClickRefreshEmailVerificationEvent?): State<*> = refresh(state)

    override fun refreshEmailVerificationFinished(state: State<*>, event: ClickRefreshEmailVerificationFinishedEvent?): State<*> = refresh(state)

    /**
     * The search field opens the same destination sheet as a click on the address view.
     */
    override fun clickSearchDestinationAddressView(state: State<*>, event: ClickSearchDestinationAddressViewEvent?): State<*> =
        buildState(EditDestinationAddressState::class.java, payloadOf(state))

    override fun refreshViewModelsFromLegacy(state: State<*>, event: RefreshViewModelsFromLegacyEvent?): State<*> = refresh(state)

    override fun clickShowLineDetails(state: State<*>, event: ClickShowLineDetailsEvent?): State<*> = refresh(state)

    override fun clickCloseLineDetails(state: State<*>, event: ClickCloseLineDetailsEvent?): State<*> = refresh(state)

    /**
     * Back to setting the destination, with the origin kept.
     */
    override fun legacyResetDropoff(state: State<*>, event: LegacyResetDropoffEvent?): State<*> =
        buildState(SetDestinationState::class.java, createIdlePayload(state, false), false)

    /**
     * Delegates to the base class's resetPickup.
     */
    override fun legacyResetPickup(state: State<*>, event: LegacyResetPickupEvent?): State<*> = resetPickup(state)

    override fun newPoiPage(state: State<*>, event: NewPoiPageEvent?): State<*> = refresh(state)

    /**
     * The only list checked by verifyRequiredState. An event missing here is refused outside an
     * idle state.
     */
    private companion object {
        /**
         * Events of the map, the toolbar and the legacy screens, taken whatever the trip is doing.
         */
        val ANY_STATE_EVENTS: Set<Class<*>> = setOf(
            KeyboardVisibilityChangeEvent::class.java,
            ClickActivityBackButtonEvent::class.java,
            MapMoveStartedEvent::class.java,
            MapMoveFinishedEvent::class.java,
            MapMoveCanceledEvent::class.java,
            MapReadyEvent::class.java,
            ClickMapMarkerEvent::class.java,
            ClickMapMarkerAnimationFinishedEvent::class.java,
            ClickMapMarkerAnimationCanceledEvent::class.java,
            ClickShowLineDetailsEvent::class.java,
            ClickCloseLineDetailsEvent::class.java,
            PaymentMethodClickedEvent::class.java,
            ProfileSwitcherClickedEvent::class.java,
            ChangePersonaRequestSent::class.java,
            ChangePersonaErrorEvent::class.java,
            PersonaChangeResponseEvent::class.java,
            OnActivePersonaChangedEvent::class.java,
            ClickToolbarWavButtonEvent::class.java,
            ClickPositiveWavConfirmationEvent::class.java,
            ClickNegativeWavConfirmationEvent::class.java,
            WavToggleUpdateResponseEvent::class.java,
            WavToggleUpdateErrorEvent::class.java,
            DeeplinkReceivedEvent::class.java,
            ClickRefreshEmailVerificationEvent::class.java,
            ClickRefreshEmailVerificationFinishedEvent::class.java,
            RefreshViewModelsFromLegacyEvent::class.java,
            LegacyResetDropoffEvent::class.java,
            LegacyResetPickupEvent::class.java,
        )
    }
}
