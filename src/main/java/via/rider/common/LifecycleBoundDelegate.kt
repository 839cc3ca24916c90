package via.rider.common

import androidx.lifecycle.LifecycleOwner

/**
 * Observes a screen's LiveData while the screen is started; see [ObserverDelegatesRunner].
 * Delegates name the pair either startObserving/stopObserving or bind/unbind; bind and unbind
 * forward to the first pair, so a delegate overrides whichever pair it uses.
 */
interface LifecycleBoundDelegate {

    fun startObserving(owner: LifecycleOwner) {
    }

    fun stopObserving() {
    }

    fun bind(owner: LifecycleOwner) = startObserving(owner)

    fun unbind() = stopObserving()
}
