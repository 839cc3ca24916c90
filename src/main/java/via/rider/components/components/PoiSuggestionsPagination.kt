/*
 * Drives endless scrolling of POI search suggestions by answering the scroll listener's questions
 * from AddressesViewModel and asking it for the next page.
 */
package via.rider.components.components

import androidx.recyclerview.widget.LinearLayoutManager
import via.rider.features.poi.model.POISearchModel
import via.rider.model.SuggestionType
import via.rider.viewmodel.AddressesViewModel
import via.rider.viewmodel.PagedResult

class PoiSuggestionsPagination(
    layoutManager: LinearLayoutManager,
    private val addressesViewModel: AddressesViewModel,
) : EndlessScrollListener(layoutManager) {

    override fun isLoading(): Boolean {
        // True when the current page equals totalPages, and also when no result exists yet, since
        // both sides are then null.
        return getPageState()?.page == getPageState()?.totalPages
    }

    /**
     * Paging runs only while the list holds at least one POI element.
     */
    override fun isLoadMoreEnabled(): Boolean =
        addressesViewModel.getSuggestions().any {
            it.suggestionType == SuggestionType.SUGGESTION_TYPE_POI_ELEMENT
        }

    override fun isEndReached(): Boolean = addressesViewModel.isPoiSearchEndReached()

    override fun loadNextPage() {
        addressesViewModel.loadNextPoiPage()
    }

    fun getPageState(): PagedResult<List<POISearchModel>>? {
        return addressesViewModel.getPoiSearchResult().value
    }
}
