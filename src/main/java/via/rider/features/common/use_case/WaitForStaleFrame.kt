package via.rider.features.common.use_case

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.withResumed
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.launch

/**
 * Calls onStaleFrame with the frame time (in nanoseconds) of the first frame drawn once the
 * screen is resumed, that is once what was laid out before has reached the screen. Nothing is
 * called when the lifecycle ends first.
 */
class WaitForStaleFrame(
    lifecycle: Lifecycle,
    onStaleFrame: (Long) -> Unit
) {
    init {
        lifecycle.coroutineScope.launch {
            lifecycle.withResumed {}
            onStaleFrame(awaitFrame())
        }
    }
}
