/*
 * Turns one incoming Event into a new State by pairing each event class in the getHandledEvents
 * list with a typed abstract method that an implementing class supplies. handleEvent first passes
 * both arguments to verifyRequiredState. It then walks an if-else chain that compares the event's
 * exact runtime class against each listed class in turn, casts the event and returns whatever the
 * matching method returns. The interface holds no fields, so each result depends only on the
 * implementer's method and the state passed in. An event whose exact class appears in no branch
 * yields null.
 */
package via.rider.statemachine.eventhandlers;

import java.util.Arrays;
import java.util.List;

import via.rider.statemachine.events.activity.ClickActivityBackButtonEvent;
import via.rider.statemachine.events.activity.KeyboardVisibilityChangeEvent;
import via.rider.statemachine.events.idle.AddDestinationToFavoriteAddressPlaceDetailsResponseEvent;
import via.rider.statemachine.events.idle.AddOriginToFavoriteAddressPlaceDetailsResponseEvent;
import via.rider.statemachine.events.idle.AddedFavoriteFinishedEvent;
import via.rider.statemachine.events.idle.AddressPlaceDetailsResponseEvent;
import via.rider.statemachine.events.idle.CameraInZoneChangedEvent;
import via.rider.statemachine.events.idle.ClickAddDestinationSuggestionToFavoriteEvent;
import via.rider.statemachine.events.idle.ClickAddOriginSuggestionToFavoriteEvent;
import via.rider.statemachine.events.idle.ClickClearDestinationAddressInputEvent;
import via.rider.statemachine.events.idle.ClickClearOriginAddressInputEvent;
import via.rider.statemachine.events.idle.ClickDestinationAddressBubbleViewEvent;
import via.rider.statemachine.events.idle.ClickDestinationAddressViewEvent;
import via.rider.statemachine.events.idle.ClickDestinationOutOfZoneButtonEvent;
import via.rider.statemachine.events.idle.ClickDestinationSuggestionEvent;
import via.rider.statemachine.events.idle.ClickDestinationWhitelistSelectedEvent;
import via.rider.statemachine.events.idle.ClickIdleAddPassengerEvent;
import via.rider.statemachine.events.idle.ClickIdleChangePlusOneTypesDoneEvent;
import via.rider.statemachine.events.idle.ClickIdleCurrentLocationButtonEvent;
import via.rider.statemachine.events.idle.ClickIdleEnableLocationServicesDialogNegativeEvent;
import via.rider.statemachine.events.idle.ClickIdleEnableLocationServicesDialogPositiveEvent;
import via.rider.statemachine.events.idle.ClickIdleLocationButtonWithGpsTurnedOffEvent;
import via.rider.statemachine.events.idle.ClickIdleRemovePassengerEvent;
import via.rider.statemachine.events.idle.ClickInactiveManualSelectionDestinationDialogButtonEvent;
import via.rider.statemachine.events.idle.ClickInactiveManualSelectionOriginDialogButtonEvent;
import via.rider.statemachine.events.idle.ClickManualSelectionDestinationListDialogCloseButtonEvent;
import via.rider.statemachine.events.idle.ClickManualSelectionOriginListDialogCloseButtonEvent;
import via.rider.statemachine.events.idle.ClickOriginAddressBubbleViewEvent;
import via.rider.statemachine.events.idle.ClickOriginAddressViewEvent;
import via.rider.statemachine.events.idle.ClickOriginOutOfZoneButtonEvent;
import via.rider.statemachine.events.idle.ClickOriginSuggestionEvent;
import via.rider.statemachine.events.idle.ClickOriginWhitelistSelectedEvent;
import via.rider.statemachine.events.idle.ClickRefreshEmailVerificationEvent;
import via.rider.statemachine.events.idle.ClickRefreshEmailVerificationFinishedEvent;
import via.rider.statemachine.events.idle.ClickSearchDestinationAddressViewEvent;
import via.rider.statemachine.events.idle.ClickSetDestinationEvent;
import via.rider.statemachine.events.idle.ClickSetOnMapEvent;
import via.rider.statemachine.events.idle.ClickSetOriginEvent;
import via.rider.statemachine.events.idle.ClickSwapOriginAndDestinationEvent;
import via.rider.statemachine.events.idle.DestinationAddressInputEditedEvent;
import via.rider.statemachine.events.idle.DestinationAddressSuggestionsResponseEvent;
import via.rider.statemachine.events.idle.DestinationGeocodeAddressResponseEvent;
import via.rider.statemachine.events.idle.DestinationSuggestionsWithDetailsEvent;
import via.rider.statemachine.events.idle.DropoffSuggestionClickEvent;
import via.rider.statemachine.events.idle.DropoffSuggestionManualSelectionClickEvent;
import via.rider.statemachine.events.idle.HomeTimeslotsErrorEvent;
import via.rider.statemachine.events.idle.IdlePlusOneTypesErrorEvent;
import via.rider.statemachine.events.idle.ManualSelectionDestinationErrorEvent;
import via.rider.statemachine.events.idle.ManualSelectionDestinationResponseEvent;
import via.rider.statemachine.events.idle.ManualSelectionOriginErrorEvent;
import via.rider.statemachine.events.idle.ManualSelectionOriginResponseEvent;
import via.rider.statemachine.events.idle.MapMoveToDropoffSuggestionFinishedEvent;
import via.rider.statemachine.events.idle.NewPoiPageEvent;
import via.rider.statemachine.events.idle.OriginAddressInputEditedEvent;
import via.rider.statemachine.events.idle.OriginAddressResponseEvent;
import via.rider.statemachine.events.idle.OriginAddressSuggestionsResponseEvent;
import via.rider.statemachine.events.idle.OriginSuggestionsWithDetailsEvent;
import via.rider.statemachine.events.idle.PickupDropoffBottomStateChangedEvent;
import via.rider.statemachine.events.idle.PickupDropoffBottomStateInitEvent;
import via.rider.statemachine.events.idle.PoiSelectedEvent;
import via.rider.statemachine.events.idle.ResetDestinationEvent;
import via.rider.statemachine.events.idle.ResetOriginEvent;
import via.rider.statemachine.events.idle.ShowOriginManualSelectionBeforeProposalEvent;
import via.rider.statemachine.events.idle.SwapOriginAndDestinationFinishedEvent;
import via.rider.statemachine.events.idle.UpdatedPermittedAreasAfterClickToEditOriginAddressEvent;
import via.rider.statemachine.events.idle.UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent;
import via.rider.statemachine.events.idle.UpdatedPermittedAreasInEditOriginAddressEvent;
import via.rider.statemachine.events.legacy.LegacyResetDropoffEvent;
import via.rider.statemachine.events.legacy.LegacyResetPickupEvent;
import via.rider.statemachine.events.legacy.OnActivePersonaChangedEvent;
import via.rider.statemachine.events.legacy.RefreshViewModelsFromLegacyEvent;
import via.rider.statemachine.events.map.ClickCloseLineDetailsEvent;
import via.rider.statemachine.events.map.ClickDismissPoiSelectionAnimationCanceledEvent;
import via.rider.statemachine.events.map.ClickDismissPoiSelectionAnimationFinishedEvent;
import via.rider.statemachine.events.map.ClickMapMarkerAnimationCanceledEvent;
import via.rider.statemachine.events.map.ClickMapMarkerAnimationFinishedEvent;
import via.rider.statemachine.events.map.ClickMapMarkerEvent;
import via.rider.statemachine.events.map.ClickShowLineDetailsEvent;
import via.rider.statemachine.events.map.MapMoveCanceledEvent;
import via.rider.statemachine.events.map.MapMoveFinishedEvent;
import via.rider.statemachine.events.map.MapMoveStartedEvent;
import via.rider.statemachine.events.map.MapReadyEvent;
import via.rider.statemachine.events.proposal.DeeplinkReceivedEvent;
import via.rider.statemachine.events.proposal.preschedule.ClickExitAppDialogNegativeEvent;
import via.rider.statemachine.events.proposal.preschedule.ClickExitAppDialogPositiveEvent;
import via.rider.statemachine.events.proposal.preschedule.DestinationAddressPlaceDetailsRequestSentEvent;
import via.rider.statemachine.events.proposal.preschedule.error.ClickHomeTimeslotsErrorDialogOkEvent;
import via.rider.statemachine.events.toolbar.ChangePersonaErrorEvent;
import via.rider.statemachine.events.toolbar.ChangePersonaRequestSent;
import via.rider.statemachine.events.toolbar.ClickNegativeWavConfirmationEvent;
import via.rider.statemachine.events.toolbar.ClickPositiveWavConfirmationEvent;
import via.rider.statemachine.events.toolbar.ClickToolbarWavButtonEvent;
import via.rider.statemachine.events.toolbar.PaymentMethodClickedEvent;
import via.rider.statemachine.events.toolbar.PersonaChangeResponseEvent;
import via.rider.statemachine.events.toolbar.ProfileSwitcherClickedEvent;
import via.rider.statemachine.events.toolbar.WavToggleUpdateErrorEvent;
import via.rider.statemachine.events.toolbar.WavToggleUpdateResponseEvent;
import via.statemachine.Event;
import via.statemachine.State;
import via.statemachine.interfaces.IEventHandler;

/**
 * Event handler that dispatches each of its handled events to a typed handler method.
 * <p>
 *
 * {@link #handleEvent(State, Event)} receives the previous {@link State} and the incoming {@link Event}, verifies the
 * required state and returns the new state produced by the matching handler method. For an event class that is not
 * handled here, null is returned.
 */

public interface RiderEventHandler extends IEventHandler {

    /**
     * A default implementation, so an implementer may override it. An override that adds a class
     * without a matching branch in handleEvent makes that event return null. One that drops a
     * class still leaves its branch reachable if such an event is passed to handleEvent directly.
     */
    @Override
    default List<Class<? extends Event>> getHandledEvents() {
        // Arrays.asList builds a new fixed-size list on every call, so set works but add or remove
        // throws UnsupportedOperationException. The entries are in the same order as the branches
        // of handleEvent, which helps keep the two in step when an event is added.
        return Arrays.asList(
                KeyboardVisibilityChangeEvent.class,
                ClickActivityBackButtonEvent.class,

                OriginSuggestionsWithDetailsEvent.class,
                DestinationSuggestionsWithDetailsEvent.class,
                ClickOriginSuggestionEvent.class,
                ClickDestinationSuggestionEvent.class,
                ClickSetOriginEvent.class,
                ClickOriginAddressViewEvent.class,
                ClickDestinationAddressViewEvent.class,
                MapMoveStartedEvent.class,
                MapMoveFinishedEvent.class,
                MapMoveCanceledEvent.class,
                ResetOriginEvent.class,
                ResetDestinationEvent.class,
                ClickClearOriginAddressInputEvent.class,
                OriginAddressSuggestionsResponseEvent.class,
                DestinationAddressSuggestionsResponseEvent.class,
                ClickClearDestinationAddressInputEvent.class,
                OriginAddressInputEditedEvent.class,
                DestinationAddressInputEditedEvent.class,
                ClickIdleAddPassengerEvent.class,
                ClickIdleRemovePassengerEvent.class,
                OriginAddressResponseEvent.class,
                DestinationGeocodeAddressResponseEvent.class,
                PaymentMethodClickedEvent.class,
                ProfileSwitcherClickedEvent.class,
                ChangePersonaRequestSent.class,
                ChangePersonaErrorEvent.class,
                PersonaChangeResponseEvent.class,
                MapReadyEvent.class,
                ClickIdleCurrentLocationButtonEvent.class,
                DeeplinkReceivedEvent.class,
                CameraInZoneChangedEvent.class,
                ManualSelectionOriginResponseEvent.class,
                ManualSelectionOriginErrorEvent.class,
                HomeTimeslotsErrorEvent.class,
                ClickInactiveManualSelectionOriginDialogButtonEvent.class,
                ClickManualSelectionOriginListDialogCloseButtonEvent.class,
                ClickOriginWhitelistSelectedEvent.class,
                ClickSetDestinationEvent.class,
                ManualSelectionDestinationResponseEvent.class,
                ManualSelectionDestinationErrorEvent.class,
                ClickInactiveManualSelectionDestinationDialogButtonEvent.class,
                ClickManualSelectionDestinationListDialogCloseButtonEvent.class,
                ClickDestinationWhitelistSelectedEvent.class,
                ClickMapMarkerAnimationFinishedEvent.class,
                ClickMapMarkerAnimationCanceledEvent.class,
                PoiSelectedEvent.class,
                DropoffSuggestionClickEvent.class,
                DropoffSuggestionManualSelectionClickEvent.class,
                MapMoveToDropoffSuggestionFinishedEvent.class,
                ClickMapMarkerEvent.class,
                PickupDropoffBottomStateChangedEvent.class,
                ClickSetOnMapEvent.class,
                DestinationAddressPlaceDetailsRequestSentEvent.class,
                AddressPlaceDetailsResponseEvent.class,
                ClickOriginAddressBubbleViewEvent.class,
                ClickDestinationAddressBubbleViewEvent.class,
                ClickExitAppDialogPositiveEvent.class,
                ClickExitAppDialogNegativeEvent.class,
                ClickIdleChangePlusOneTypesDoneEvent.class,
                IdlePlusOneTypesErrorEvent.class,
                ClickSwapOriginAndDestinationEvent.class,
                SwapOriginAndDestinationFinishedEvent.class,
                OnActivePersonaChangedEvent.class,
                ClickOriginOutOfZoneButtonEvent.class,
                ClickDestinationOutOfZoneButtonEvent.class,
                ClickAddDestinationSuggestionToFavoriteEvent.class,
                ClickAddOriginSuggestionToFavoriteEvent.class,
                AddDestinationToFavoriteAddressPlaceDetailsResponseEvent.class,
                AddOriginToFavoriteAddressPlaceDetailsResponseEvent.class,
                AddedFavoriteFinishedEvent.class,
                ClickToolbarWavButtonEvent.class,
                ClickPositiveWavConfirmationEvent.class,
                ClickNegativeWavConfirmationEvent.class,
                WavToggleUpdateResponseEvent.class,
                WavToggleUpdateErrorEvent.class,
                ClickIdleLocationButtonWithGpsTurnedOffEvent.class,
                ClickIdleEnableLocationServicesDialogPositiveEvent.class,
                ClickHomeTimeslotsErrorDialogOkEvent.class,
                ClickIdleEnableLocationServicesDialogNegativeEvent.class,
                PickupDropoffBottomStateInitEvent.class,
                ClickDismissPoiSelectionAnimationFinishedEvent.class,
                ClickDismissPoiSelectionAnimationCanceledEvent.class,
                ShowOriginManualSelectionBeforeProposalEvent.class,
                UpdatedPermittedAreasInEditOriginAddressEvent.class,
                UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent.class,
                UpdatedPermittedAreasAfterClickToEditOriginAddressEvent.class,
                ClickRefreshEmailVerificationEvent.class,
                ClickRefreshEmailVerificationFinishedEvent.class,
                ClickSearchDestinationAddressViewEvent.class,
                RefreshViewModelsFromLegacyEvent.class,
                ClickShowLineDetailsEvent.class,
                ClickCloseLineDetailsEvent.class,
                LegacyResetDropoffEvent.class,
                LegacyResetPickupEvent.class,
                NewPoiPageEvent.class
        );
    }

    /**
     * The state is handed unchanged to the one matching typed method, and that method's return
     * value becomes the result. A null returned by an implementation therefore reaches the caller
     * looking the same as an event that matched no branch.
     */
    @Override
    default State handleEvent(State state, Event event) {
        // Runs before any class test, so its checks apply to every event passed in, including ones
        // with no branch below. A typed method is reached only after this call returns normally.
        verifyRequiredState(state, event);

        // Matching uses Class.equals on the runtime class rather than instanceof, so a subclass of
        // a listed event matches no branch and falls to the null return. For example, a class
        // extending MapMoveFinishedEvent is not routed to mapMoveFinished. A null event would
        // throw NullPointerException here once verifyRequiredState has returned.
        if (KeyboardVisibilityChangeEvent.class.equals(event.getClass())) {
            // The cast cannot throw ClassCastException because the exact runtime class was matched
            // on the line above; the same holds for every cast in this chain.
            return keyboardVisibilityChanged(state, (KeyboardVisibilityChangeEvent) event);

        } else if (ClickActivityBackButtonEvent.class.equals(event.getClass())) {
            return clickActivityBackButton(state, (ClickActivityBackButtonEvent) event);

        } else if (OriginSuggestionsWithDetailsEvent.class.equals(event.getClass())) {
            return originSuggestionsWithDetails(state, (OriginSuggestionsWithDetailsEvent) event);

        } else if (DestinationSuggestionsWithDetailsEvent.class.equals(event.getClass())) {
            return destinationSuggestionsWithDetails(state, (DestinationSuggestionsWithDetailsEvent) event);

        } else if (ClickOriginSuggestionEvent.class.equals(event.getClass())) {
            return clickOriginSuggestion(state, (ClickOriginSuggestionEvent) event);

        } else if (ClickDestinationSuggestionEvent.class.equals(event.getClass())) {
            return clickDestinationSuggestion(state, (ClickDestinationSuggestionEvent) event);

        } else if (ClickSetOriginEvent.class.equals(event.getClass())) {
            return clickSetOrigin(state, (ClickSetOriginEvent) event);

        } else if (ClickOriginAddressViewEvent.class.equals(event.getClass())) {
            return clickOriginAddressView(state, (ClickOriginAddressViewEvent) event);

        } else if (ClickDestinationAddressViewEvent.class.equals(event.getClass())) {
            return clickDestinationAddressView(state, (ClickDestinationAddressViewEvent) event);

        } else if (MapMoveStartedEvent.class.equals(event.getClass())) {
            return mapMoveStarted(state, (MapMoveStartedEvent) event);

        } else if (MapMoveFinishedEvent.class.equals(event.getClass())) {
            return mapMoveFinished(state, (MapMoveFinishedEvent) event);

        } else if (MapMoveCanceledEvent.class.equals(event.getClass())) {
            return mapMoveCanceled(state, (MapMoveCanceledEvent) event);

        } else if (ResetOriginEvent.class.equals(event.getClass())) {
            return resetOrigin(state, (ResetOriginEvent) event);

        } else if (ResetDestinationEvent.class.equals(event.getClass())) {
            return resetDestination(state, (ResetDestinationEvent) event);

        } else if (ClickClearOriginAddressInputEvent.class.equals(event.getClass())) {
            return clickClearOriginAddressInput(state, (ClickClearOriginAddressInputEvent) event);

        } else if (OriginAddressSuggestionsResponseEvent.class.equals(event.getClass())) {
            return originAddressSuggestionsResponse(state, (OriginAddressSuggestionsResponseEvent) event);

        } else if (DestinationAddressSuggestionsResponseEvent.class.equals(event.getClass())) {
            return destinationAddressSuggestionsResponse(state, (DestinationAddressSuggestionsResponseEvent) event);

        } else if (ClickClearDestinationAddressInputEvent.class.equals(event.getClass())) {
            return clickClearDestinationAddressInput(state, (ClickClearDestinationAddressInputEvent) event);

        } else if (OriginAddressInputEditedEvent.class.equals(event.getClass())) {
            return originAddressInputEdited(state, (OriginAddressInputEditedEvent) event);

        } else if (DestinationAddressInputEditedEvent.class.equals(event.getClass())) {
            return destinationAddressInputEdited(state, (DestinationAddressInputEditedEvent) event);

        } else if (ClickIdleAddPassengerEvent.class.equals(event.getClass())) {
            return clickAddPassenger(state, (ClickIdleAddPassengerEvent) event);

        } else if (ClickIdleRemovePassengerEvent.class.equals(event.getClass())) {
            return clickRemovePassenger(state, (ClickIdleRemovePassengerEvent) event);

        } else if (OriginAddressResponseEvent.class.equals(event.getClass())) {
            return handleOriginAddressResponse(state, (OriginAddressResponseEvent) event);

        } else if (DestinationGeocodeAddressResponseEvent.class.equals(event.getClass())) {
            return destinationGeocodeAddressResponse(state, (DestinationGeocodeAddressResponseEvent) event);

        } else if (PaymentMethodClickedEvent.class.equals(event.getClass())) {
            return paymentMethodClicked(state, (PaymentMethodClickedEvent) event);

        } else if (ProfileSwitcherClickedEvent.class.equals(event.getClass())) {
            return profileSwitcherClicked(state, (ProfileSwitcherClickedEvent) event);

        } else if (ChangePersonaRequestSent.class.equals(event.getClass())) {
            return changePersonaRequestSent(state, (ChangePersonaRequestSent) event);

        } else if (ChangePersonaErrorEvent.class.equals(event.getClass())) {
            return changePersonaError(state, (ChangePersonaErrorEvent) event);

        } else if (PersonaChangeResponseEvent.class.equals(event.getClass())) {
            return personaChangeResponse(state, (PersonaChangeResponseEvent) event);

        } else if (MapReadyEvent.class.equals(event.getClass())) {
            return mapReady(state, (MapReadyEvent) event);

        } else if (ClickIdleCurrentLocationButtonEvent.class.equals(event.getClass())) {
            return clickCurrentLocationButton(state, (ClickIdleCurrentLocationButtonEvent) event);

        } else if (DeeplinkReceivedEvent.class.equals(event.getClass())) {
            return deeplinkReceived(state, (DeeplinkReceivedEvent) event);

        } else if (CameraInZoneChangedEvent.class.equals(event.getClass())) {
            return cameraInZoneChanged(state, (CameraInZoneChangedEvent) event);

        } else if (ManualSelectionOriginResponseEvent.class.equals(event.getClass())) {
            return manualSelectionOriginResponse(state, (ManualSelectionOriginResponseEvent) event);

        } else if (ManualSelectionOriginErrorEvent.class.equals(event.getClass())) {
            return manualSelectionOriginError(state, (ManualSelectionOriginErrorEvent) event);

        } else if (HomeTimeslotsErrorEvent.class.equals(event.getClass())) {
            return homeTimeslotsError(state, (HomeTimeslotsErrorEvent) event);

        } else if (ClickInactiveManualSelectionOriginDialogButtonEvent.class.equals(event.getClass())) {
            return clickInactiveManualSelectionOriginDialogButton(state, (ClickInactiveManualSelectionOriginDialogButtonEvent) event);

        } else if (ClickManualSelectionOriginListDialogCloseButtonEvent.class.equals(event.getClass())) {
            return clickManualSelectionOriginListDialogClose(state, (ClickManualSelectionOriginListDialogCloseButtonEvent) event);

        } else if (ClickOriginWhitelistSelectedEvent.class.equals(event.getClass())) {
            return clickOriginWhitelistSelected(state, (ClickOriginWhitelistSelectedEvent) event);

        } else if (ClickSetDestinationEvent.class.equals(event.getClass())) {
            return clickSetDestination(state, (ClickSetDestinationEvent) event);

        } else if (ManualSelectionDestinationResponseEvent.class.equals(event.getClass())) {
            return manualSelectionDestinationResponse(state, (ManualSelectionDestinationResponseEvent) event);

        } else if (ManualSelectionDestinationErrorEvent.class.equals(event.getClass())) {
            return manualSelectionDestinationError(state, (ManualSelectionDestinationErrorEvent) event);

        } else if (ClickInactiveManualSelectionDestinationDialogButtonEvent.class.equals(event.getClass())) {
            return clickInactiveManualSelectionDestinationDialogButton(state, (ClickInactiveManualSelectionDestinationDialogButtonEvent) event);

        } else if (ClickManualSelectionDestinationListDialogCloseButtonEvent.class.equals(event.getClass())) {
            return clickManualSelectionDestinationListDialogClose(state, (ClickManualSelectionDestinationListDialogCloseButtonEvent) event);

        } else if (ClickDestinationWhitelistSelectedEvent.class.equals(event.getClass())) {
            return clickDestinationWhitelistSelected(state, (ClickDestinationWhitelistSelectedEvent) event);

        } else if (ClickMapMarkerAnimationFinishedEvent.class.equals(event.getClass())) {
            return clickMapMarkerAnimationFinished(state, (ClickMapMarkerAnimationFinishedEvent) event);

        } else if (ClickMapMarkerAnimationCanceledEvent.class.equals(event.getClass())) {
            return clickMapMarkerAnimationCanceled(state, (ClickMapMarkerAnimationCanceledEvent) event);

        } else if (PoiSelectedEvent.class.equals(event.getClass())) {
            return poiSelected(state, (PoiSelectedEvent) event);

        } else if (DropoffSuggestionClickEvent.class.equals(event.getClass())) {
            return dropoffSuggestionClick(state, (DropoffSuggestionClickEvent) event);

        } else if (DropoffSuggestionManualSelectionClickEvent.class.equals(event.getClass())) {
            return dropoffSuggestionManualSelectionClick(state, (DropoffSuggestionManualSelectionClickEvent) event);

        } else if (MapMoveToDropoffSuggestionFinishedEvent.class.equals(event.getClass())) {
            return mapMoveToDropoffSuggestionFinished(state, (MapMoveToDropoffSuggestionFinishedEvent) event);

        } else if (ClickMapMarkerEvent.class.equals(event.getClass())) {
            return clickMapMarker(state, (ClickMapMarkerEvent) event);

        } else if (PickupDropoffBottomStateChangedEvent.class.equals(event.getClass())) {
            return pickupDropoffBottomStateChanged(state, (PickupDropoffBottomStateChangedEvent) event);

        } else if (ClickSetOnMapEvent.class.equals(event.getClass())) {
            return clickSetOnMap(state, (ClickSetOnMapEvent) event);

        } else if (DestinationAddressPlaceDetailsRequestSentEvent.class.equals(event.getClass())) {
            return destinationAddressPlaceDetailsRequestSent(state, (DestinationAddressPlaceDetailsRequestSentEvent) event);

        } else if (AddressPlaceDetailsResponseEvent.class.equals(event.getClass())) {
            return addressPlaceDetailsResponse(state, (AddressPlaceDetailsResponseEvent) event);

        } else if (ClickOriginAddressBubbleViewEvent.class.equals(event.getClass())) {
            return clickOriginAddressBubbleView(state, (ClickOriginAddressBubbleViewEvent) event);

        } else if (ClickDestinationAddressBubbleViewEvent.class.equals(event.getClass())) {
            return clickDestinationAddressBubbleView(state, (ClickDestinationAddressBubbleViewEvent) event);

        } else if (ClickExitAppDialogPositiveEvent.class.equals(event.getClass())) {
            return clickExitAppDialogPositive(state, (ClickExitAppDialogPositiveEvent) event);

        } else if (ClickExitAppDialogNegativeEvent.class.equals(event.getClass())) {
            return clickExitAppDialogNegative(state, (ClickExitAppDialogNegativeEvent) event);

        } else if (ClickIdleChangePlusOneTypesDoneEvent.class.equals(event.getClass())) {
            return clickChangePlusOneTypesDone(state, (ClickIdleChangePlusOneTypesDoneEvent) event);

        } else if (IdlePlusOneTypesErrorEvent.class.equals(event.getClass())) {
            return idlePlusOneTypesError(state, (IdlePlusOneTypesErrorEvent) event);

        } else if (ClickSwapOriginAndDestinationEvent.class.equals(event.getClass())) {
            return clickSwapOriginAndDestination(state, (ClickSwapOriginAndDestinationEvent) event);

        } else if (SwapOriginAndDestinationFinishedEvent.class.equals(event.getClass())) {
            return swapOriginAndDestinationFinished(state, (SwapOriginAndDestinationFinishedEvent) event);

        } else if (OnActivePersonaChangedEvent.class.equals(event.getClass())) {
            return activePersonaChanged(state, (OnActivePersonaChangedEvent) event);

        } else if (ClickOriginOutOfZoneButtonEvent.class.equals(event.getClass())) {
            return clickOriginOutOfZoneButton(state, (ClickOriginOutOfZoneButtonEvent) event);

        } else if (ClickDestinationOutOfZoneButtonEvent.class.equals(event.getClass())) {
            return clickDestinationOutOfZoneButton(state, (ClickDestinationOutOfZoneButtonEvent) event);

        } else if (ClickAddDestinationSuggestionToFavoriteEvent.class.equals(event.getClass())) {
            return clickAddDestinationSuggestionToFavorite(state, (ClickAddDestinationSuggestionToFavoriteEvent) event);

        } else if (ClickAddOriginSuggestionToFavoriteEvent.class.equals(event.getClass())) {
            return clickAddOriginSuggestionToFavorite(state, (ClickAddOriginSuggestionToFavoriteEvent) event);

        } else if (AddDestinationToFavoriteAddressPlaceDetailsResponseEvent.class.equals(event.getClass())) {
            return addDestinationToFavoriteResponse(state, (AddDestinationToFavoriteAddressPlaceDetailsResponseEvent) event);

        } else if (AddOriginToFavoriteAddressPlaceDetailsResponseEvent.class.equals(event.getClass())) {
            return addOriginToFavoriteResponse(state, (AddOriginToFavoriteAddressPlaceDetailsResponseEvent) event);

        } else if (AddedFavoriteFinishedEvent.class.equals(event.getClass())) {
            return addedFavoriteFinished(state, (AddedFavoriteFinishedEvent) event);

        } else if (ClickToolbarWavButtonEvent.class.equals(event.getClass())) {
            return clickToolbarWavButton(state, (ClickToolbarWavButtonEvent) event);

        } else if (ClickPositiveWavConfirmationEvent.class.equals(event.getClass())) {
            return clickPositiveWavConfirmation(state, (ClickPositiveWavConfirmationEvent) event);

        } else if (ClickNegativeWavConfirmationEvent.class.equals(event.getClass())) {
            return clickNegativeWavConfirmation(state, (ClickNegativeWavConfirmationEvent) event);

        } else if (WavToggleUpdateResponseEvent.class.equals(event.getClass())) {
            return handleWavToggleUpdateResponse(state, (WavToggleUpdateResponseEvent) event);

        } else if (WavToggleUpdateErrorEvent.class.equals(event.getClass())) {
            return wavToggleUpdateError(state, (WavToggleUpdateErrorEvent) event);

        } else if (ClickIdleLocationButtonWithGpsTurnedOffEvent.class.equals(event.getClass())) {
            return clickLocationButtonWithGpsOff(state, (ClickIdleLocationButtonWithGpsTurnedOffEvent) event);

        } else if (ClickIdleEnableLocationServicesDialogPositiveEvent.class.equals(event.getClass())) {
            return clickEnableLocationServicesPositive(state, (ClickIdleEnableLocationServicesDialogPositiveEvent) event);

        } else if (ClickHomeTimeslotsErrorDialogOkEvent.class.equals(event.getClass())) {
            return clickHomeTimeslotsErrorDialogOk(state, (ClickHomeTimeslotsErrorDialogOkEvent) event);

        } else if (ClickIdleEnableLocationServicesDialogNegativeEvent.class.equals(event.getClass())) {
            return clickEnableLocationServicesNegative(state, (ClickIdleEnableLocationServicesDialogNegativeEvent) event);

        } else if (PickupDropoffBottomStateInitEvent.class.equals(event.getClass())) {
            return pickupDropoffBottomStateInit(state, (PickupDropoffBottomStateInitEvent) event);

        } else if (ClickDismissPoiSelectionAnimationFinishedEvent.class.equals(event.getClass())) {
            return clickDismissPoiSelectionAnimationFinished(state, (ClickDismissPoiSelectionAnimationFinishedEvent) event);

        } else if (ClickDismissPoiSelectionAnimationCanceledEvent.class.equals(event.getClass())) {
            return clickDismissPoiSelectionAnimationCanceled(state, (ClickDismissPoiSelectionAnimationCanceledEvent) event);

        } else if (ShowOriginManualSelectionBeforeProposalEvent.class.equals(event.getClass())) {
            return showOriginManualSelectionBeforeProposal(state, (ShowOriginManualSelectionBeforeProposalEvent) event);

        } else if (UpdatedPermittedAreasInEditOriginAddressEvent.class.equals(event.getClass())) {
            return onPermittedAreasInEditOriginAddressUpdated(state, (UpdatedPermittedAreasInEditOriginAddressEvent) event);

        } else if (UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent.class.equals(event.getClass())) {
            return permittedAreasAfterSelectedOriginAddressSuggestion(state, (UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent) event);

        } else if (UpdatedPermittedAreasAfterClickToEditOriginAddressEvent.class.equals(event.getClass())) {
            return permittedAreasAfterClickToEditOriginAddress(state, (UpdatedPermittedAreasAfterClickToEditOriginAddressEvent) event);

        } else if (ClickRefreshEmailVerificationEvent.class.equals(event.getClass())) {
            return clickRefreshEmailVerification(state, (ClickRefreshEmailVerificationEvent) event);

        } else if (ClickRefreshEmailVerificationFinishedEvent.class.equals(event.getClass())) {
            return refreshEmailVerificationFinished(state, (ClickRefreshEmailVerificationFinishedEvent) event);

        } else if (ClickSearchDestinationAddressViewEvent.class.equals(event.getClass())) {
            return clickSearchDestinationAddressView(state, (ClickSearchDestinationAddressViewEvent) event);

        } else if (RefreshViewModelsFromLegacyEvent.class.equals(event.getClass())) {
            return refreshViewModelsFromLegacy(state, (RefreshViewModelsFromLegacyEvent) event);

        } else if (ClickShowLineDetailsEvent.class.equals(event.getClass())) {
            return clickShowLineDetails(state, (ClickShowLineDetailsEvent) event);

        } else if (ClickCloseLineDetailsEvent.class.equals(event.getClass())) {
            return clickCloseLineDetails(state, (ClickCloseLineDetailsEvent) event);

        } else if (LegacyResetDropoffEvent.class.equals(event.getClass())) {
            return legacyResetDropoff(state, (LegacyResetDropoffEvent) event);

        } else if (LegacyResetPickupEvent.class.equals(event.getClass())) {
            return legacyResetPickup(state, (LegacyResetPickupEvent) event);

        } else if (NewPoiPageEvent.class.equals(event.getClass())){
            // Last branch, so a NewPoiPageEvent is compared against every earlier class before it
            // matches. Each test is one Class.equals call, so cost grows linearly with a branch's
            // position in the chain.
            return newPoiPage(state, (NewPoiPageEvent) event);
        }
        // Reached when no branch matched the exact class, both for subclasses of listed events and
        // for classes getHandledEvents does not list; callers must be ready for a null State.
        return null;
    }

    // region event handler functions

    State keyboardVisibilityChanged(State state, KeyboardVisibilityChangeEvent event);

    /**
     * Runs only for an exact ClickActivityBackButtonEvent; subclasses of that event never reach it
     * and get null from handleEvent.
     */
    State clickActivityBackButton(State state, ClickActivityBackButtonEvent event);

    /**
     * Receives the state only after verifyRequiredState has returned normally; its return value
     * becomes handleEvent's result without further checks.
     */
    State originSuggestionsWithDetails(State state, OriginSuggestionsWithDetailsEvent event);

    /**
     * Has its own branch directly after the origin one, and a single event reaches at most one
     * typed method, so the two are never both called for it.
     */
    State destinationSuggestionsWithDetails(State state, DestinationSuggestionsWithDetailsEvent event);

    /**
     * Returning null here is indistinguishable, for handleEvent's caller, from an event that
     * matched no branch.
     */
    State clickOriginSuggestion(State state, ClickOriginSuggestionEvent event);

    /**
     * Called for an exact ClickDestinationSuggestionEvent; the event arrives already cast, so
     * implementations need no type check.
     */
    State clickDestinationSuggestion(State state, ClickDestinationSuggestionEvent event);

    /**
     * Reached only after the six earlier branches have failed to match, since handleEvent tests
     * classes in listed order.
     */
    State clickSetOrigin(State state, ClickSetOriginEvent event);

    /**
     * Takes the same state instance that verifyRequiredState saw; handleEvent neither copies nor
     * alters it before this call.
     */
    State clickOriginAddressView(State state, ClickOriginAddressViewEvent event);

    /**
     * Exact-class dispatch keeps ClickSearchDestinationAddressViewEvent and the destination bubble
     * click away from this method; each has its own branch.
     */
    State clickDestinationAddressView(State state, ClickDestinationAddressViewEvent event);

    /**
     * First of three map-move methods, one per event class; which one runs depends only on the
     * event's exact runtime class.
     */
    State mapMoveStarted(State state, MapMoveStartedEvent event);

    /**
     * A subclass of MapMoveFinishedEvent does not reach this method; handleEvent returns null for
     * it instead.
     */
    State mapMoveFinished(State state, MapMoveFinishedEvent event);

    /**
     * Has a branch separate from mapMoveFinished, so any handling the two share has to be arranged
     * inside the implementation.
     */
    State mapMoveCanceled(State state, MapMoveCanceledEvent event);

    /**
     * Called only for an exact ResetOriginEvent; LegacyResetPickupEvent goes to legacyResetPickup
     * far down the chain instead.
     */
    State resetOrigin(State state, ResetOriginEvent event);

    /**
     * Separate from legacyResetDropoff, which receives LegacyResetDropoffEvent through a different
     * branch.
     */
    State resetDestination(State state, ResetDestinationEvent event);

    /**
     * The result flows back through handleEvent unchanged, so whatever State this returns becomes
     * the caller's new state.
     */
    State clickClearOriginAddressInput(State state, ClickClearOriginAddressInputEvent event);

    /**
     * Dispatched for OriginAddressSuggestionsResponseEvent, a class distinct from
     * OriginSuggestionsWithDetailsEvent, which originSuggestionsWithDetails handles.
     */
    State originAddressSuggestionsResponse(State state, OriginAddressSuggestionsResponseEvent event);

    /**
     * Only the exact DestinationAddressSuggestionsResponseEvent class reaches it, as with its
     * origin counterpart.
     */
    State destinationAddressSuggestionsResponse(State state, DestinationAddressSuggestionsResponseEvent event);

    /**
     * Sits after the two suggestion responses in both the list and the chain; position affects
     * only how many comparisons run before it.
     */
    State clickClearDestinationAddressInput(State state, ClickClearDestinationAddressInputEvent event);

    /**
     * Receives the state after verifyRequiredState; nothing in the dispatch forbids returning the
     * same instance or a new one.
     */
    State originAddressInputEdited(State state, OriginAddressInputEditedEvent event);

    /**
     * Exact match on DestinationAddressInputEditedEvent; the origin counterpart is tested in the
     * branch immediately before.
     */
    State destinationAddressInputEdited(State state, DestinationAddressInputEditedEvent event);

    /**
     * Reached by ClickIdleAddPassengerEvent even though the method name leaves out Idle, so trace
     * it by event class rather than by name.
     */
    State clickAddPassenger(State state, ClickIdleAddPassengerEvent event);

    /**
     * Paired with clickAddPassenger; a passenger click event maps to exactly one of the two
     * through its own class.
     */
    State clickRemovePassenger(State state, ClickIdleRemovePassengerEvent event);

    /**
     * Called for OriginAddressResponseEvent; the destination side uses
     * DestinationGeocodeAddressResponseEvent and destinationGeocodeAddressResponse instead.
     */
    State handleOriginAddressResponse(State state, OriginAddressResponseEvent event);

    /**
     * Receives only exact DestinationGeocodeAddressResponseEvent instances, already cast by
     * handleEvent.
     */
    State destinationGeocodeAddressResponse(State state, DestinationGeocodeAddressResponseEvent event);

    /**
     * PaymentMethodClickedEvent comes from the toolbar package but goes through the same
     * exact-class chain as the idle and map events.
     */
    State paymentMethodClicked(State state, PaymentMethodClickedEvent event);

    /**
     * Its State result is returned directly, and no other typed method runs for the same event.
     */
    State profileSwitcherClicked(State state, ProfileSwitcherClickedEvent event);

    /**
     * Bound to ChangePersonaRequestSent, the one listed event class whose name lacks the Event
     * suffix; search by that class name when tracing it.
     */
    State changePersonaRequestSent(State state, ChangePersonaRequestSent event);

    /**
     * Handles ChangePersonaErrorEvent, which follows ChangePersonaRequestSent in both the list and
     * the chain.
     */
    State changePersonaError(State state, ChangePersonaErrorEvent event);

    /**
     * Separate from activePersonaChanged, which OnActivePersonaChangedEvent reaches much later in
     * the chain.
     */
    State personaChangeResponse(State state, PersonaChangeResponseEvent event);

    /**
     * Called for an exact MapReadyEvent after verifyRequiredState has already run on the same
     * state and event.
     */
    State mapReady(State state, MapReadyEvent event);

    /**
     * Reached by ClickIdleCurrentLocationButtonEvent; the GPS-off click has its own event class
     * and goes to clickLocationButtonWithGpsOff.
     */
    State clickCurrentLocationButton(State state, ClickIdleCurrentLocationButtonEvent event);

    /**
     * DeeplinkReceivedEvent lives in the proposal package, but the event's package has no effect
     * on how it is dispatched.
     */
    State deeplinkReceived(State state, DeeplinkReceivedEvent event);

    /**
     * A null from this method is returned to the caller as is, with no fallback to another
     * handler.
     */
    State cameraInZoneChanged(State state, CameraInZoneChangedEvent event);

    /**
     * The manual origin selection response and error are two event classes, so an implementation
     * gets exactly one of these calls per event.
     */
    State manualSelectionOriginResponse(State state, ManualSelectionOriginResponseEvent event);

    /**
     * Called only for ManualSelectionOriginErrorEvent; the response event goes to
     * manualSelectionOriginResponse.
     */
    State manualSelectionOriginError(State state, ManualSelectionOriginErrorEvent event);

    /**
     * Separate from clickHomeTimeslotsErrorDialogOk, which ClickHomeTimeslotsErrorDialogOkEvent
     * reaches through its own branch.
     */
    State homeTimeslotsError(State state, HomeTimeslotsErrorEvent event);

    /**
     * Because dispatch uses exact classes, the destination variant of this dialog button event
     * never lands here.
     */
    State clickInactiveManualSelectionOriginDialogButton(State state, ClickInactiveManualSelectionOriginDialogButtonEvent event);

    /**
     * Bound to ClickManualSelectionOriginListDialogCloseButtonEvent; the method name drops the
     * Button part of the event name.
     */
    State clickManualSelectionOriginListDialogClose(State state, ClickManualSelectionOriginListDialogCloseButtonEvent event);

    /**
     * Receives an already cast ClickOriginWhitelistSelectedEvent, so implementations need no
     * instanceof check.
     */
    State clickOriginWhitelistSelected(State state, ClickOriginWhitelistSelectedEvent event);

    /**
     * Comes much later in the chain than clickSetOrigin, so more class comparisons run before this
     * method is reached.
     */
    State clickSetDestination(State state, ClickSetDestinationEvent event);

    /**
     * Counterpart of manualSelectionOriginResponse for ManualSelectionDestinationResponseEvent;
     * each has its own exact-class test.
     */
    State manualSelectionDestinationResponse(State state, ManualSelectionDestinationResponseEvent event);

    /**
     * Called only for ManualSelectionDestinationErrorEvent, after verifyRequiredState has returned
     * normally.
     */
    State manualSelectionDestinationError(State state, ManualSelectionDestinationErrorEvent event);

    /**
     * The origin version of this dialog button event goes to
     * clickInactiveManualSelectionOriginDialogButton, never here.
     */
    State clickInactiveManualSelectionDestinationDialogButton(State state, ClickInactiveManualSelectionDestinationDialogButtonEvent event);

    /**
     * Reached by ClickManualSelectionDestinationListDialogCloseButtonEvent; as with the origin
     * method, the name omits Button.
     */
    State clickManualSelectionDestinationListDialogClose(State state, ClickManualSelectionDestinationListDialogCloseButtonEvent event);

    /**
     * Its return value replaces the state for the caller, since handleEvent passes it on
     * untouched.
     */
    State clickDestinationWhitelistSelected(State state, ClickDestinationWhitelistSelectedEvent event);

    /**
     * Finished and canceled marker animations are two classes and two methods, and neither call
     * implies the other.
     */
    State clickMapMarkerAnimationFinished(State state, ClickMapMarkerAnimationFinishedEvent event);

    /**
     * Called for an exact ClickMapMarkerAnimationCanceledEvent; a subclass of it gets null from
     * handleEvent.
     */
    State clickMapMarkerAnimationCanceled(State state, ClickMapMarkerAnimationCanceledEvent event);

    /**
     * Gets the PoiSelectedEvent already cast, along with the same state given to
     * verifyRequiredState.
     */
    State poiSelected(State state, PoiSelectedEvent event);

    /**
     * Dispatched for DropoffSuggestionClickEvent; the manual selection click variant has its own
     * branch right after.
     */
    State dropoffSuggestionClick(State state, DropoffSuggestionClickEvent event);

    /**
     * Called only for DropoffSuggestionManualSelectionClickEvent, never for the plain dropoff
     * suggestion click.
     */
    State dropoffSuggestionManualSelectionClick(State state, DropoffSuggestionManualSelectionClickEvent event);

    /**
     * Distinct from mapMoveFinished, because MapMoveToDropoffSuggestionFinishedEvent is tested as
     * its own class.
     */
    State mapMoveToDropoffSuggestionFinished(State state, MapMoveToDropoffSuggestionFinishedEvent event);

    /**
     * Tested after the marker animation events, so ClickMapMarkerEvent takes more comparisons to
     * reach than they do.
     */
    State clickMapMarker(State state, ClickMapMarkerEvent event);

    /**
     * Separate from pickupDropoffBottomStateInit, which PickupDropoffBottomStateInitEvent reaches
     * near the end of the chain.
     */
    State pickupDropoffBottomStateChanged(State state, PickupDropoffBottomStateChangedEvent event);

    /**
     * Called for ClickSetOnMapEvent; a null return here becomes handleEvent's null result.
     */
    State clickSetOnMap(State state, ClickSetOnMapEvent event);

    /**
     * Bound to DestinationAddressPlaceDetailsRequestSentEvent, a proposal preschedule event
     * dispatched through the same chain as the idle events.
     */
    State destinationAddressPlaceDetailsRequestSent(State state, DestinationAddressPlaceDetailsRequestSentEvent event);

    /**
     * Only the exact AddressPlaceDetailsResponseEvent reaches it; the favorite place-details
     * responses have their own methods.
     */
    State addressPlaceDetailsResponse(State state, AddressPlaceDetailsResponseEvent event);

    /**
     * Handles the origin bubble click; the destination bubble click is a different event class
     * routed to the next method.
     */
    State clickOriginAddressBubbleView(State state, ClickOriginAddressBubbleViewEvent event);

    /**
     * Called for ClickDestinationAddressBubbleViewEvent, already cast, after verifyRequiredState.
     */
    State clickDestinationAddressBubbleView(State state, ClickDestinationAddressBubbleViewEvent event);

    /**
     * Positive and negative answers are separate event classes, so exactly one method of this pair
     * runs per dialog event.
     */
    State clickExitAppDialogPositive(State state, ClickExitAppDialogPositiveEvent event);

    /**
     * Reached only by ClickExitAppDialogNegativeEvent; returning null gives the caller the same
     * result as an unhandled event.
     */
    State clickExitAppDialogNegative(State state, ClickExitAppDialogNegativeEvent event);

    /**
     * Bound to ClickIdleChangePlusOneTypesDoneEvent although the method name omits Idle.
     */
    State clickChangePlusOneTypesDone(State state, ClickIdleChangePlusOneTypesDoneEvent event);

    /**
     * Keeps the Idle prefix of IdlePlusOneTypesErrorEvent, while the ClickIdle events route to
     * methods without it.
     */
    State idlePlusOneTypesError(State state, IdlePlusOneTypesErrorEvent event);

    /**
     * The swap click and its finished event are separate classes; the finished one goes to
     * swapOriginAndDestinationFinished.
     */
    State clickSwapOriginAndDestination(State state, ClickSwapOriginAndDestinationEvent event);

    /**
     * Called for SwapOriginAndDestinationFinishedEvent only; handleEvent does not tie it to an
     * earlier click call.
     */
    State swapOriginAndDestinationFinished(State state, SwapOriginAndDestinationFinishedEvent event);

    /**
     * Reached by OnActivePersonaChangedEvent from the legacy package, not by
     * PersonaChangeResponseEvent.
     */
    State activePersonaChanged(State state, OnActivePersonaChangedEvent event);

    /**
     * Called for ClickOriginOutOfZoneButtonEvent; the destination out-of-zone click is tested in
     * the very next branch.
     */
    State clickOriginOutOfZoneButton(State state, ClickOriginOutOfZoneButtonEvent event);

    /**
     * Exact-class match on ClickDestinationOutOfZoneButtonEvent; the state passed is the one
     * verifyRequiredState received.
     */
    State clickDestinationOutOfZoneButton(State state, ClickDestinationOutOfZoneButtonEvent event);

    /**
     * Each favorite step has its own branch: the click here, its place-details response, and
     * AddedFavoriteFinishedEvent.
     */
    State clickAddDestinationSuggestionToFavorite(State state, ClickAddDestinationSuggestionToFavoriteEvent event);

    /**
     * Origin counterpart, routed from ClickAddOriginSuggestionToFavoriteEvent and listed after the
     * destination click in both places.
     */
    State clickAddOriginSuggestionToFavorite(State state, ClickAddOriginSuggestionToFavoriteEvent event);

    /**
     * Bound to AddDestinationToFavoriteAddressPlaceDetailsResponseEvent, not to the general
     * AddressPlaceDetailsResponseEvent.
     */
    State addDestinationToFavoriteResponse(State state, AddDestinationToFavoriteAddressPlaceDetailsResponseEvent event);

    /**
     * Handles the origin favorite place-details response; its exact class keeps it apart from
     * addressPlaceDetailsResponse.
     */
    State addOriginToFavoriteResponse(State state, AddOriginToFavoriteAddressPlaceDetailsResponseEvent event);

    /**
     * A single event class and method, with no origin or destination split like the click and
     * response steps have.
     */
    State addedFavoriteFinished(State state, AddedFavoriteFinishedEvent event);

    /**
     * First of five Wav toolbar event classes, each dispatched to its own method in consecutive
     * branches.
     */
    State clickToolbarWavButton(State state, ClickToolbarWavButtonEvent event);

    /**
     * Positive and negative confirmation clicks are distinct classes, so an implementation never
     * sees both for one event.
     */
    State clickPositiveWavConfirmation(State state, ClickPositiveWavConfirmationEvent event);

    /**
     * Reached only for ClickNegativeWavConfirmationEvent, after the test for the positive variant
     * has failed.
     */
    State clickNegativeWavConfirmation(State state, ClickNegativeWavConfirmationEvent event);

    /**
     * Bound to WavToggleUpdateResponseEvent; unlike its neighbors, the method name carries a
     * handle prefix.
     */
    State handleWavToggleUpdateResponse(State state, WavToggleUpdateResponseEvent event);

    /**
     * Called for WavToggleUpdateErrorEvent; a null return reaches the caller just as an unmatched
     * event would.
     */
    State wavToggleUpdateError(State state, WavToggleUpdateErrorEvent event);

    /**
     * Reached by ClickIdleLocationButtonWithGpsTurnedOffEvent, a class distinct from
     * ClickIdleCurrentLocationButtonEvent and its method.
     */
    State clickLocationButtonWithGpsOff(State state, ClickIdleLocationButtonWithGpsTurnedOffEvent event);

    /**
     * Handles the positive dialog answer; in both the list and the chain,
     * ClickHomeTimeslotsErrorDialogOkEvent sits between it and the negative answer.
     */
    State clickEnableLocationServicesPositive(State state, ClickIdleEnableLocationServicesDialogPositiveEvent event);

    /**
     * Called for ClickHomeTimeslotsErrorDialogOkEvent from the proposal preschedule error package.
     */
    State clickHomeTimeslotsErrorDialogOk(State state, ClickHomeTimeslotsErrorDialogOkEvent event);

    /**
     * Handles the negative location-services dialog answer, routed from
     * ClickIdleEnableLocationServicesDialogNegativeEvent.
     */
    State clickEnableLocationServicesNegative(State state, ClickIdleEnableLocationServicesDialogNegativeEvent event);

    /**
     * Init and changed events for the bottom state are separate classes, and this method gets only
     * the init one.
     */
    State pickupDropoffBottomStateInit(State state, PickupDropoffBottomStateInitEvent event);

    /**
     * Dismiss-animation finished and canceled are two classes, so exactly one method of this pair
     * runs per such event.
     */
    State clickDismissPoiSelectionAnimationFinished(State state, ClickDismissPoiSelectionAnimationFinishedEvent event);

    /**
     * Called for ClickDismissPoiSelectionAnimationCanceledEvent; a subclass of it gets null from
     * handleEvent.
     */
    State clickDismissPoiSelectionAnimationCanceled(State state, ClickDismissPoiSelectionAnimationCanceledEvent event);

    /**
     * Bound to ShowOriginManualSelectionBeforeProposalEvent; its result is returned unchanged to
     * the caller.
     */
    State showOriginManualSelectionBeforeProposal(State state, ShowOriginManualSelectionBeforeProposalEvent event);

    /**
     * First of three permitted-areas updates, one class each; the method names follow a different
     * word order from the event names.
     */
    State onPermittedAreasInEditOriginAddressUpdated(State state, UpdatedPermittedAreasInEditOriginAddressEvent event);

    /**
     * Reached only by UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent, never by the
     * other two permitted-areas events.
     */
    State permittedAreasAfterSelectedOriginAddressSuggestion(State state, UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent event);

    /**
     * Reached only by UpdatedPermittedAreasAfterClickToEditOriginAddressEvent; the three
     * permitted-areas events never share a method.
     */
    State permittedAreasAfterClickToEditOriginAddress(State state, UpdatedPermittedAreasAfterClickToEditOriginAddressEvent event);

    /**
     * The refresh click and its finished event are separate classes, handled by this method and
     * the next.
     */
    State clickRefreshEmailVerification(State state, ClickRefreshEmailVerificationEvent event);

    /**
     * Bound to ClickRefreshEmailVerificationFinishedEvent even though the method name drops the
     * click prefix.
     */
    State refreshEmailVerificationFinished(State state, ClickRefreshEmailVerificationFinishedEvent event);

    /**
     * Differs from clickDestinationAddressView, because ClickSearchDestinationAddressViewEvent has
     * its own branch late in the chain.
     */
    State clickSearchDestinationAddressView(State state, ClickSearchDestinationAddressViewEvent event);

    /**
     * Called for RefreshViewModelsFromLegacyEvent from the legacy package; verifyRequiredState
     * runs first, as for every event.
     */
    State refreshViewModelsFromLegacy(State state, RefreshViewModelsFromLegacyEvent event);

    /**
     * Show and close line-details clicks are separate classes mapped to this method and the next.
     */
    State clickShowLineDetails(State state, ClickShowLineDetailsEvent event);

    /**
     * ClickCloseLineDetailsEvent is a map package event and is dispatched like all the others.
     */
    State clickCloseLineDetails(State state, ClickCloseLineDetailsEvent event);

    /**
     * Separate from resetDestination; only LegacyResetDropoffEvent reaches it.
     */
    State legacyResetDropoff(State state, LegacyResetDropoffEvent event);

    /**
     * Separate from resetOrigin; only LegacyResetPickupEvent reaches it.
     */
    State legacyResetPickup(State state, LegacyResetPickupEvent event);

    /**
     * Target of the final branch; a subclass of NewPoiPageEvent skips it and gets null from
     * handleEvent.
     */
    State newPoiPage(State state, NewPoiPageEvent event);

    // endregion

}
