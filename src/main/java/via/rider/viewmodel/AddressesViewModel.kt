/*
 * Backs the address sheet of the map screen from the trip state machine. Getters read the current
 * state and its idle payload, so their values follow each state change, while click and text
 * handlers dispatch events that move the state. Each typed, clicked or cleared input runs search,
 * which rebuilds the sectioned suggestion list and then dispatches a suggestions-response event
 * for that end. Typed text kept in originInput and destinationInput is shown only while the
 * matching edit state is current; otherwise the inputs show the payload's addresses. A picked
 * suggestion is written into the core payload before the state machine hears of it.
 */
package via.rider.viewmodel

import android.app.Application
import android.content.Intent
import android.location.Address
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import isleofman.rider.R
import via.rider.activities.FavoritePickupDropoffActivity
import via.rider.features.poi.model.POISearchModel
import via.rider.infra.logging.ViaLogger
import via.rider.model.AddressType
import via.rider.model.SerializableAddress
import via.rider.model.SerializableSuggestion
import via.rider.model.SuggestionType
import via.rider.repository.AddressHistoryRepository
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.events.idle.AddressPlaceDetailsResponseEvent
import via.rider.statemachine.events.idle.ClickClearDestinationAddressInputEvent
import via.rider.statemachine.events.idle.ClickClearOriginAddressInputEvent
import via.rider.statemachine.events.idle.ClickDestinationAddressViewEvent
import via.rider.statemachine.events.idle.ClickDestinationSuggestionEvent
import via.rider.statemachine.events.idle.ClickOriginAddressViewEvent
import via.rider.statemachine.events.idle.ClickOriginSuggestionEvent
import via.rider.statemachine.events.idle.DestinationAddressInputEditedEvent
import via.rider.statemachine.events.idle.DestinationAddressSuggestionsResponseEvent
import via.rider.statemachine.events.idle.OriginAddressInputEditedEvent
import via.rider.statemachine.events.idle.OriginAddressSuggestionsResponseEvent
import via.rider.statemachine.states.BaseRiderTripState
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.interfaces.SetOnMapInterface
import via.rider.util.AddressUtils
import via.rider.util.IdFormatter

/**
 * The origin and destination part of the map screen: the two address inputs, the suggestions
 * typed into them (the rider's favorites, the places the geocoder finds and the recent
 * addresses), the page of points of interest found, and the bottom sheet they sit in. Which
 * input is selected follows the trip state (set or edit the origin, or the destination).
 */
class AddressesViewModel(application: Application) :
    ViaRiderStateMachineViewModel<BaseRiderTripState<*>?>(application) {

    /**
     * Recomputed from the state on each getAddressBottomViewVisibility call. onBottomViewChanged
     * copies it into animatedVisibility.
     */
    private val addressBottomViewVisibility = MutableLiveData(AnimatedVisibility.ANIMATE_VISIBLE)
    private val animatedVisibility = MutableLiveData(AnimatedVisibility.ANIMATE_VISIBLE)
    private val poiSearchResult = MutableLiveData<PagedResult<List<POISearchModel>>?>()
    private val addressHistoryRepository = AddressHistoryRepository(application)
    /**
     * Rebuilt by each search reply, header entries included, and emptied by onBackOrExitClicked.
     */
    private var suggestions: List<SerializableSuggestion> = emptyList()
    private var originInput: String = ""
    private var destinationInput: String = ""
    private var bottomSheetState: Int = 0

    private fun string(res: Int): String = getApplication<Application>().getString(res)

    /**
     * Null whenever the current state is not an IdleState, so the address getters fall back to
     * empty text.
     */
    private val idlePayload
        get() = (getCurrentState() as? IdleState<*>)?.payload

    fun getAddressBottomViewVisibility(): LiveData<AnimatedVisibility> {
        // Set on every read. Idle states that set a point on the map hide the bottom view, other
        // idle states show it animated, and non-idle states hide it.
        addressBottomViewVisibility.value =
            ifStateReturnOrElse(
                IdleState::class.java,
                { state -> if (state is SetOnMapInterface) AnimatedVisibility.GONE else AnimatedVisibility.ANIMATE_VISIBLE },
                AnimatedVisibility.GONE
            )
        return addressBottomViewVisibility
    }

    fun getAnimatedVisibility(): LiveData<AnimatedVisibility> = animatedVisibility

    fun getSuggestions(): List<SerializableSuggestion> = suggestions

    fun getPoiSearchResult(): LiveData<PagedResult<List<POISearchModel>>?> = poiSearchResult

    /** True once the last page of points of interest was loaded, or before any search. */
    fun isPoiSearchEndReached(): Boolean {
        // With no result yet there is nothing to page, so the answer is true. For example, page 2
        // of 3 gives false and page 3 of 3 gives true.
        val result = poiSearchResult.value ?: return true
        return result.page >= result.totalPages
    }

    fun loadNextPoiPage() {
        logger.debug("loadNextPoiPage: " + poiSearchResult.value?.page)
    }

    /** 0 while the rider is on the idle map, 1 once a booking step is open. */
    fun screenMode(): Int = if (getCurrentState() is IdleState<*>) 0 else 1

    /**
     * The edit states count as selected too, so the input stays shown while the rider types.
     */
    fun isOriginSelected(): Boolean = getCurrentState().let { it is SetOriginState || it is EditOriginAddressState }

    fun isDestinationSelected(): Boolean = getCurrentState().let { it is SetDestinationState || it is EditDestinationAddressState }

    fun isOriginClickable(): Boolean = !isOriginSelected()

    fun isDestinationClickable(): Boolean = !isDestinationSelected()

    fun shouldFocusOrigin(): Boolean = getCurrentState() is EditOriginAddressState

    fun shouldFocusDestination(): Boolean = getCurrentState() is EditDestinationAddressState

    /**
     * The header names the dropoff only while the destination is selected; every other state,
     * including none, names the pickup.
     */
    fun getHeaderTitle(): String = string(if (isDestinationSelected()) R.string.set_dropoff else R.string.set_pickup)

    fun getOriginTitle(): String = string(R.string.set_pickup)

    /** What the rider typed while editing the origin, else the origin's address. */
    fun getOriginInputText(): String =
        if (getCurrentState() is EditOriginAddressState) originInput else idlePayload?.originAddress?.defaultAddress.orEmpty()

    /**
     * While editing, the typed text is shown even when empty. In other states the input shows the
     * destination address, or empty text without an idle payload.
     */
    fun getDestinationInputText(): String =
        if (getCurrentState() is EditDestinationAddressState) destinationInput else idlePayload?.destinationAddress?.defaultAddress.orEmpty()

    fun getOriginDescription(): String = idlePayload?.originAddress?.defaultAddress.orEmpty()

    fun getDestinationDescription(): String = idlePayload?.destinationAddress?.defaultAddress.orEmpty()

    fun getDestinationLocationText(): String = getDestinationDescription()

    fun getOriginContentDescription(): String = getOriginTitle() + " " + getOriginDescription()

    fun getDestinationContentDescription(): String = string(R.string.set_dropoff) + " " + getDestinationDescription()

    private fun visibleWhen(condition: Boolean): Int = if (condition) View.VISIBLE else View.GONE

    fun getOriginInputVisibility(): Int = visibleWhen(isOriginSelected())

    fun getDestinationInputVisibility(): Int = visibleWhen(isDestinationSelected())

    /**
     * The description line shows only while its end is not being set and it has an address.
     */
    fun getOriginDescriptionVisibility(): Int = visibleWhen(!isOriginSelected() && getOriginDescription().isNotEmpty())

    fun getDestinationDescriptionVisibility(): Int = visibleWhen(!isDestinationSelected() && getDestinationDescription().isNotEmpty())

    fun getOriginFavoritesVisibility(): Int = visibleWhen(isOriginSelected())

    fun getDestinationFavoritesVisibility(): Int = visibleWhen(isDestinationSelected())

    /**
     * Follows getOriginInputText, so while editing the clear action appears as soon as anything is
     * typed.
     */
    fun getOriginActionVisibility(): Int = visibleWhen(getOriginInputText().isNotEmpty())

    fun getDestinationIcon(): Int = R.drawable.ic_plex_flag

    /**
     * Typing starts editing the origin and looks the text up; the text the sheet itself shows is
     * not the rider's typing.
     */
    fun onOriginTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        val input = text?.toString().orEmpty()
        // For example, once the sheet shows "5 Main St" and the field reports "5 Main St" back,
        // the call returns here without editing or searching.
        if (input == getOriginInputText()) return
        // Stored before the event so that getOriginInputText returns the typed text once the edit
        // state is current.
        originInput = input
        // Only the first keystroke moves the state machine into editing; later keystrokes just
        // search again.
        if (getCurrentState() !is EditOriginAddressState) {
            dispatchEvent(OriginAddressInputEditedEvent::class.java, null)
        }
        search(input, AddressType.PICKUP)
    }

    fun onDestinationTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        val input = text?.toString().orEmpty()
        if (input == getDestinationInputText()) return
        // Same order as the origin: store the text, enter editing once, then search for dropoff
        // suggestions.
        destinationInput = input
        if (getCurrentState() !is EditDestinationAddressState) {
            dispatchEvent(DestinationAddressInputEditedEvent::class.java, null)
        }
        search(input, AddressType.DROPOFF)
    }

    fun onOriginClicked(view: View?) {
        // Clearing the text before the event makes the edit input start empty, and the search then
        // runs for the empty text.
        originInput = ""
        dispatchEvent(ClickOriginAddressViewEvent::class.java, null)
        search(originInput, AddressType.PICKUP)
    }

    fun onDestinationClicked(view: View?) {
        destinationInput = ""
        dispatchEvent(ClickDestinationAddressViewEvent::class.java, null)
        search(destinationInput, AddressType.DROPOFF)
    }

    /** Clears the origin; the rider's favorites and recent addresses are offered. */
    fun onOriginActionClicked(view: View?) {
        originInput = ""
        dispatchEvent(ClickClearOriginAddressInputEvent::class.java, null)
        search(originInput, AddressType.PICKUP)
    }

    fun onDestinationActionClicked(view: View?) {
        destinationInput = ""
        dispatchEvent(ClickClearDestinationAddressInputEvent::class.java, null)
        search(destinationInput, AddressType.DROPOFF)
    }

    /** Opens the screen that saves a favorite place. */
    fun onOriginFavoritesClicked(view: View?) {
        // Without a view there is no context to start the activity from, so nothing happens.
        view?.context?.startActivity(Intent(view.context, FavoritePickupDropoffActivity::class.java))
    }

    fun onDestinationFavoritesClicked(view: View?) {
        // Both ends open the same favorites screen.
        onOriginFavoritesClicked(view)
    }

    /**
     * The picked suggestion becomes the end being edited; a place known only by its id is looked
     * up first.
     */
    fun onSuggestionClicked(suggestion: SerializableSuggestion) {
        // Without an idle payload there is nowhere to store the pick, so the click is ignored.
        val core = idlePayload?.corePayload ?: return
        val origin = isOriginSelected()
        // The earlier pick is kept so that a failed details lookup can put it back.
        val previous = if (origin) core.selectedOriginSuggestion else core.selectedDestinationSuggestion
        if (origin) core.selectedOriginSuggestion = suggestion else core.selectedDestinationSuggestion = suggestion
        val place = suggestion.serializableFavorite
        // A coordinate of exactly 0.0 on either axis counts as unknown, so the place details are
        // fetched first.
        if (place.latitude != 0.0 && place.longitude != 0.0) {
            dispatchEvent(if (origin) ClickOriginSuggestionEvent::class.java else ClickDestinationSuggestionEvent::class.java, null)
        } else {
            AddressUtils.fetchPlaceDetails(getApplication(), suggestion, object : AddressUtils.SuggestionCallback {
                override fun onSuggestion(details: SerializableSuggestion) {
                    // The detailed suggestion replaces the bare one before the response event lets
                    // the state machine use it.
                    if (origin) core.selectedOriginSuggestion = details else core.selectedDestinationSuggestion = details
                    dispatchEvent(AddressPlaceDetailsResponseEvent::class.java, null)
                }

                override fun onError(exception: Throwable) {
                    logger.error("Place details failed", exception)
                    // Rolled back only if the pick is still this very suggestion. A later pick
                    // made while the lookup ran is kept.
                    if (origin && core.selectedOriginSuggestion === suggestion) core.selectedOriginSuggestion = previous
                    if (!origin && core.selectedDestinationSuggestion === suggestion) core.selectedDestinationSuggestion = previous
                }
            })
        }
    }

    fun onBackOrExitClicked(view: View?) {
        originInput = ""
        destinationInput = ""
        // Only the typed text and the list are dropped. The payload's addresses and the state are
        // untouched here.
        suggestions = emptyList()
    }

    fun onRefreshEmailClick(view: View?) {
        logger.debug("onRefreshEmailClick")
    }

    fun onBottomViewChanged() {
        // Copies what the last getAddressBottomViewVisibility call computed. Before any call it is
        // the initial ANIMATE_VISIBLE.
        animatedVisibility.value = addressBottomViewVisibility.value
    }

    fun onPlusOneTypesChanged() {
        logger.debug("onPlusOneTypesChanged")
    }

    fun updateBottomSheetState(newState: Int) {
        bottomSheetState = newState
    }

    /**
     * The favorites and recent addresses that match the text, and for a text the places the
     * geocoder finds, each kind under its header.
     */
    private fun search(input: String, addressType: AddressType) {
        val container = RepositoriesContainer.getInstance()
        // The list is built inside the geocoder callback, so favorites and history are filtered
        // when the reply arrives, and each reply replaces the whole list.
        AddressUtils.requestAddress(getApplication(), input, container.cityRepository.getLocationInfo(), { found ->
            val favorites = AddressUtils.getFavoritesExcluding(container, Int.MIN_VALUE).filter { matches(it, input) }
            // Favorites come first, then geocoder places, then history, and empty kinds get no
            // header. For example, with no favorite matches the list starts with the suggestion
            // header.
            val history = addressHistoryRepository.history.filter { matches(it, input) }
            suggestions = section(SuggestionType.SUGGESTION_TYPE_HEADER_FAVORITE, favorites.map { SerializableSuggestion(it) }) +
                section(SuggestionType.SUGGESTION_TYPE_HEADER_SUGGESTION, found.orEmpty().map { suggestionOf(it) }) +
                section(SuggestionType.SUGGESTION_TYPE_HEADER_HISTORY, history.map { SerializableSuggestion(it) })
            // The event follows the address type the search began with, not the state current when
            // the reply arrives.
            dispatchEvent(
                if (addressType == AddressType.PICKUP) OriginAddressSuggestionsResponseEvent::class.java
                else DestinationAddressSuggestionsResponseEvent::class.java, null)
        }, addressType, null)
    }

    /**
     * A match on either the description or the name keeps the address.
     */
    private fun matches(address: SerializableAddress, input: String): Boolean =
        IdFormatter.containsQuery(address.desc, input) || IdFormatter.containsQuery(address.name, input)

    /**
     * A header entry leads each non-empty kind; an empty kind adds nothing.
     */
    private fun section(header: SuggestionType, items: List<SerializableSuggestion>): List<SerializableSuggestion> =
        if (items.isEmpty()) emptyList() else listOf(SerializableSuggestion(header)) + items

    /**
     * The place id stored in the address extras under that key travels with the suggestion, or
     * null when the address has no extras.
     */
    private fun suggestionOf(address: Address): SerializableSuggestion =
        SerializableSuggestion(address, address.extras?.getString("via.rider.activities.SuggestedAddressUtils.BUNDLE_PREDICTION_PLACE_ID"))

    companion object {
        private val logger = ViaLogger.getLogger(AddressesViewModel::class.java)
    }
}
