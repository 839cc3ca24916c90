package via.rider.features.proposal.delegates

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import via.rider.util.coroutines.CollectDelegate

/**
 * Passes the count to onCount, or 0 while the proposal flow or the legacy loader is loading, so
 * the count is hidden under the loader.
 */
class MainFlowLegacyLoaderDelegate(
    private val loadingFlow: Flow<Boolean>,
    private val legacyLoaderFlow: Flow<Boolean>,
    private val countFlow: Flow<Int>,
    private val onCount: (Int) -> Unit
) : CollectDelegate {

    override val state: Lifecycle.State
        get() = Lifecycle.State.STARTED

    override suspend fun collect(scope: CoroutineScope) {
        combine(loadingFlow, legacyLoaderFlow, countFlow) { isLoading, isLegacyLoading, count ->
            if (isLoading || isLegacyLoading) 0 else count
        }.collect { onCount(it) }
    }
}
