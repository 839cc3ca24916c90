package via.rider.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import isleofman.rider.R
import via.rider.features.poi.model.POISearchModel
import via.rider.infra.logging.ViaLogger
import via.rider.model.SerializableSuggestion
import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.states.BaseRiderTripState
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.interfaces.SetOnMapInterface

/**
 * The origin and destination part of the map screen: the two address inputs, the suggestions
 * typed into them, the page of points of interest found, and the bottom sheet they sit in. Which
 * input is selected follows the trip state (set origin or set destination).
 */
class AddressesViewModel(application: Application) :
    ViaRiderStateMachineViewModel<BaseRiderTripState<*>?>(application) {

    private val addressBottomViewVisibility = MutableLiveData(AnimatedVisibility.ANIMATE_VISIBLE)
    private val animatedVisibility = MutableLiveData(AnimatedVisibility.ANIMATE_VISIBLE)
    private val poiSearchResult = MutableLiveData<PagedResult<List<POISearchModel>>?>()
    private var suggestions: List<SerializableSuggestion> = emptyList()
    private var originInput: String = ""
    private var destinationInput: String = ""
    private var bottomSheetState: Int = 0

    private fun string(res: Int): String = getApplication<Application>().getString(res)

    fun getAddressBottomViewVisibility(): LiveData<AnimatedVisibility> {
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
        val result = poiSearchResult.value ?: return true
        return result.page >= result.totalPages
    }

    fun loadNextPoiPage() {
        logger.debug("loadNextPoiPage: " + poiSearchResult.value?.page)
    }

    /** 0 while the rider is on the idle map, 1 once a booking step is open. */
    fun screenMode(): Int = if (getCurrentState() is IdleState<*>) 0 else 1

    fun isOriginSelected(): Boolean = getCurrentState() is SetOriginState

    fun isDestinationSelected(): Boolean = getCurrentState() is SetDestinationState

    fun isOriginClickable(): Boolean = !isOriginSelected()

    fun isDestinationClickable(): Boolean = !isDestinationSelected()

    fun shouldFocusOrigin(): Boolean = isOriginSelected()

    fun shouldFocusDestination(): Boolean = isDestinationSelected()

    fun getHeaderTitle(): String = string(if (isOriginSelected()) R.string.set_pickup else R.string.set_dropoff)

    fun getOriginTitle(): String = string(R.string.set_pickup)

    fun getOriginInputText(): String = originInput

    fun getDestinationInputText(): String = destinationInput

    fun getOriginDescription(): String = originInput

    fun getDestinationDescription(): String = destinationInput

    fun getDestinationLocationText(): String = destinationInput

    fun getOriginContentDescription(): String = getOriginTitle() + " " + originInput

    fun getDestinationContentDescription(): String = string(R.string.set_dropoff) + " " + destinationInput

    private fun visibleWhen(condition: Boolean): Int = if (condition) View.VISIBLE else View.GONE

    fun getOriginInputVisibility(): Int = visibleWhen(isOriginSelected())

    fun getDestinationInputVisibility(): Int = visibleWhen(isDestinationSelected())

    fun getOriginDescriptionVisibility(): Int = visibleWhen(!isOriginSelected() && originInput.isNotEmpty())

    fun getDestinationDescriptionVisibility(): Int = visibleWhen(!isDestinationSelected() && destinationInput.isNotEmpty())

    fun getOriginFavoritesVisibility(): Int = visibleWhen(isOriginSelected())

    fun getDestinationFavoritesVisibility(): Int = visibleWhen(isDestinationSelected())

    fun getOriginActionVisibility(): Int = visibleWhen(originInput.isNotEmpty())

    fun getDestinationIcon(): Int = R.drawable.ic_plex_flag

    fun onOriginTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        originInput = text?.toString().orEmpty()
    }

    fun onDestinationTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        destinationInput = text?.toString().orEmpty()
    }

    fun onOriginClicked(view: View?) {
        logger.debug("onOriginClicked")
    }

    fun onDestinationClicked(view: View?) {
        logger.debug("onDestinationClicked")
    }

    fun onOriginActionClicked(view: View?) {
        originInput = ""
    }

    fun onDestinationActionClicked(view: View?) {
        destinationInput = ""
    }

    fun onOriginFavoritesClicked(view: View?) {
        logger.debug("onOriginFavoritesClicked")
    }

    fun onDestinationFavoritesClicked(view: View?) {
        logger.debug("onDestinationFavoritesClicked")
    }

    fun onBackOrExitClicked(view: View?) {
        originInput = ""
        destinationInput = ""
        suggestions = emptyList()
    }

    fun onRefreshEmailClick(view: View?) {
        logger.debug("onRefreshEmailClick")
    }

    fun onBottomViewChanged() {
        animatedVisibility.value = addressBottomViewVisibility.value
    }

    fun onPlusOneTypesChanged() {
        logger.debug("onPlusOneTypesChanged")
    }

    fun updateBottomSheetState(newState: Int) {
        bottomSheetState = newState
    }

    companion object {
        private val logger = ViaLogger.getLogger(AddressesViewModel::class.java)
    }
}
