package via.rider.common

import androidx.lifecycle.LifecycleOwner

/**
 * Binds each delegate to [lifecycleOwner] on [start] and unbinds them all on [stop].
 */
class ObserverDelegatesRunner(
    private val lifecycleOwner: LifecycleOwner,
    private val delegates: List<LifecycleBoundDelegate>,
) {

    fun start() {
        delegates.forEach { it.bind(lifecycleOwner) }
    }

    fun stop() {
        delegates.forEach { it.unbind() }
    }
}
