package via.rider.activities.searchingfordriver

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Reports each lifecycle state the screen enters, as the state's ordinal.
 */
fun observeLifecycle(owner: LifecycleOwner, onStateChanged: (Int) -> Unit) {
    owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        onStateChanged(event.targetState.ordinal)
    })
}
