/*
 * Forwards each API error from a flow to the timeslots navigator. As a CollectDelegate, it
 * declares STARTED as the lifecycle state for its collection.
 */
package via.rider.features.timeslots.delegates

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import via.rider.features.timeslots.navigator.TimeslotsNavigator
import via.rider.infra.frontend.error.APIError
import via.rider.util.coroutines.CollectDelegate

class TimeslotErrorCollector(
    private val timeslotsNavigator: TimeslotsNavigator,
    private val errorFlow: Flow<APIError>
) : CollectDelegate {

    override val lifecycleState: Lifecycle.State = Lifecycle.State.STARTED

    override suspend fun collectErrors(scope: CoroutineScope) {
        // collect suspends until the flow ends or the calling coroutine is cancelled. It handles
        // errors one at a time, in emission order.
        errorFlow.filterNotNull().collect {
            timeslotsNavigator.handleError(it)
        }
    }
}
