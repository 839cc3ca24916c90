/*
 * Shows, in a padded vertical list, the point-of-interest entries among an addresses view model's
 * suggestions. While attached, the view follows the view model held by the LiveData given to
 * setViewModel. For each view model it attaches a pagination scroll listener and observes the view
 * model's POI search result. Each new page reloads the list from the view model's suggestions and
 * reports the new peek height to the height observer. A tap dispatches a PoiSelectedEvent carrying
 * the suggestion.
 */
package via.rider.components.components

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import via.rider.adapters.AddressSuggestionsAdapter
import via.rider.features.poi.model.POISearchModel
import via.rider.model.AddressType
import via.rider.model.SerializableSuggestion
import via.rider.model.SuggestionType
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.PoiSelectedEvent
import via.rider.viewmodel.AddressesViewModel
import via.rider.viewmodel.PagedResult
import via.statemachine.Event

/**
 * The points of interest found for the rider's search, shown in the map screen's bottom sheet; the
 * next page loads as the list reaches its end, and a tap selects a point.
 */
class PoiSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val layoutManager = LinearLayoutManager(context)
    private val poiList = RecyclerView(context)
    /**
     * Starts with no suggestions; refreshUi fills it.
     */
    private val adapter = AddressSuggestionsAdapter(context, ArrayList(), AddressType.DROPOFF) { onPoiClicked(it) }
    private var viewModelLiveData: MutableLiveData<AddressesViewModel>? = null
    private var poiSearchResult: LiveData<PagedResult<List<POISearchModel>>?>? = null
    private var pagination: PoiSuggestionsPagination? = null
    private var viewHeightChangeObserver: Observer<Int>? = null
    /**
     * Held as fields so the same instances can be removed when the view model changes or the view
     * detaches.
     */
    private val viewModelObserver = Observer<AddressesViewModel?> { onViewModelChanged(it) }
    /**
     * Ignores the page it receives and rereads the view model's full suggestions in refreshUi.
     */
    private val pageObserver = Observer<PagedResult<List<POISearchModel>>?> { onNewPage() }

    /**
     * The height of the list at the screen's width, at most half the screen.
     */
    val bottomSheetPeekHeight: Int
        get() {
            val metrics = resources.displayMetrics
            // Exact screen width, with the height capped at half the screen: a 1920 px tall screen
            // allows at most 960 px.
            measure(
                MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(metrics.heightPixels / 2, MeasureSpec.AT_MOST)
            )
            return measuredHeight
        }

    init {
        orientation = VERTICAL
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
        setPadding(0, padding, 0, padding)
        poiList.layoutManager = layoutManager
        poiList.adapter = adapter
        addView(poiList, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setOnViewHeightChangeObserver(observer: Observer<Int>) {
        viewHeightChangeObserver = observer
    }

    /**
     * Follows the view model held by the LiveData, and the pages of points it loads, while attached.
     */
    fun setViewModel(viewModel: MutableLiveData<AddressesViewModel>) {
        // Stops following the previous LiveData, so only one view model drives the list.
        viewModelLiveData?.removeObserver(viewModelObserver)
        viewModelLiveData = viewModel
        // When not yet attached, onAttachedToWindow starts the observation instead.
        if (isAttachedToWindow) {
            viewModel.observeForever(viewModelObserver)
        }
    }

    private fun onViewModelChanged(viewModel: AddressesViewModel?) {
        // The previous view model's page observer and scroll listener are removed first, so an old
        // view model can no longer refresh the list.
        poiSearchResult?.removeObserver(pageObserver)
        pagination?.let { poiList.removeOnScrollListener(it) }
        poiSearchResult = null
        pagination = null
        if (viewModel != null) {
            pagination = PoiSuggestionsPagination(layoutManager, viewModel).also { poiList.addOnScrollListener(it) }
            // observeForever has no lifecycle owner, so onDetachedFromWindow removes it.
            poiSearchResult = viewModel.getPoiSearchResult().also { it.observeForever(pageObserver) }
        }
    }

    private fun onNewPage() {
        refreshUi()
        // Reported after the adapter is updated, so the height reflects the new page.
        viewHeightChangeObserver?.onChanged(bottomSheetPeekHeight)
    }

    /**
     * Shows the points of interest among the view model's current suggestions.
     */
    fun refreshUi() {
        // A missing LiveData or value yields an empty list and clears the shown points.
        val suggestions = viewModelLiveData?.value?.getSuggestions().orEmpty()
        adapter.setSuggestions(suggestions.filter { it.suggestionType == SuggestionType.SUGGESTION_TYPE_POI_ELEMENT }, null)
    }

    private fun onPoiClicked(suggestion: SerializableSuggestion) {
        TripStateMachine.getInstance().dispatch(Event.Builder(PoiSelectedEvent::class.java).setPayload(suggestion))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new observer receives the LiveData's current value, which re-runs onViewModelChanged
        // and re-subscribes to the pages after reattaching.
        viewModelLiveData?.observeForever(viewModelObserver)
    }

    override fun onDetachedFromWindow() {
        // Both forever-observers are removed here, so a detached view does not react to the view
        // model.
        viewModelLiveData?.removeObserver(viewModelObserver)
        poiSearchResult?.removeObserver(pageObserver)
        super.onDetachedFromWindow()
    }
}
