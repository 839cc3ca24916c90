package via.rider.features.timeslots.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import via.rider.infra.frontend.error.APIError

/**
 * Errors met while the rider picks another timeslot for a proposal.
 */
class ReselectTimeslotViewModel : ViewModel() {

    private val timeslotError = MutableSharedFlow<APIError>(extraBufferCapacity = 1)

    val timeslotErrors: Flow<APIError> get() = timeslotError

    fun postError(error: APIError) {
        timeslotError.tryEmit(error)
    }
}
