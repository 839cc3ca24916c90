package via.rider.util.coroutines

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * Collects a screen's flows while its lifecycle is at least in a given state; see
 * [CollectDelegatesRunner]. Delegates name the state and the collecting function in one of three
 * ways (state/collect, minimumState/run, lifecycleState/collectErrors); each default forwards to
 * the previous name, so a delegate overrides whichever pair it uses.
 */
interface CollectDelegate {

    val state: Lifecycle.State
        get() = Lifecycle.State.STARTED

    val minimumState: Lifecycle.State
        get() = state

    val lifecycleState: Lifecycle.State
        get() = minimumState

    /**
     * Collects until the flows end or [scope] is cancelled, which happens when the lifecycle drops
     * below the state.
     */
    suspend fun collect(scope: CoroutineScope) {
    }

    suspend fun run(scope: CoroutineScope) = collect(scope)

    suspend fun collectErrors(scope: CoroutineScope) = run(scope)
}
