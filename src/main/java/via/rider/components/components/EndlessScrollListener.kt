/*
 * Calls loadNextPage when the linear list is scrolled to its end, gated by subclass flags for
 * enabled, end reached and in-flight loading.
 */
package via.rider.components.components

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Requests the next page once the last item of the list has scrolled into view.
 */
abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
        // Example: with 10 items, 4 attached children and the first visible at 6, 4 + 6 >= 10
        // loads a page; a position of -1 means nothing is visible and blocks it.
        if (isLoadMoreEnabled() && !isEndReached() && !isLoading() && visibleItemCount + pastVisibleItems >= totalItemCount && pastVisibleItems >= 0) {
            loadNextPage()
        }
    }

    abstract fun isLoading(): Boolean

    abstract fun isEndReached(): Boolean

    abstract fun isLoadMoreEnabled(): Boolean

    protected abstract fun loadNextPage()
}
