package via.rider.util.coroutines

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs each delegate in [scope] every time [lifecycleOwner] reaches the delegate's state, and
 * cancels it each time the lifecycle drops below that state.
 */
class CollectDelegatesRunner(
    private val lifecycleOwner: LifecycleOwner,
    private val scope: CoroutineScope,
    private val delegates: List<CollectDelegate>,
) {

    fun start() {
        delegates.forEach { delegate ->
            scope.launch {
                lifecycleOwner.repeatOnLifecycle(delegate.lifecycleState) {
                    delegate.collectErrors(this)
                }
            }
        }
    }

    fun run() = start()
}
