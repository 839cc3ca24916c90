/*
 * Lets the searching-for-driver screen cancel: cancelProposal asks only for the cancellation
 * details, and cancelPrescheduledRide cancels the ride. Results go to LiveData with postValue, so
 * callbacks may arrive on any thread. Both calls report failures through the one shared error
 * field.
 */
package via.rider.activities.searchingfordriver

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import via.rider.activities.searchingfordriver.usecase.SearchingForDriverUseCase
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.response.GetCancellationDetailsResponse
import via.rider.infra.frontend.error.APIError

/**
 * Cancelling from the screen that waits for a driver: first the cancellation details (the fee),
 * then the cancellation itself.
 */
@HiltViewModel
class SearchingForDriverViewModel @Inject constructor(
    private val searchingForDriverUseCase: SearchingForDriverUseCase
) : ViewModel() {

    /**
     * Set from the use case's response; observers decide what to show about the fee.
     */
    val cancellationDetails = MutableLiveData<GetCancellationDetailsResponse>()
    val error = MutableLiveData<APIError>()
    /**
     * Only ever posted true; a failure goes to error instead.
     */
    val prescheduledCancelResult = MutableLiveData<Boolean>()

    /**
     * Requests details only and sends no cancellation.
     */
    fun cancelProposal(whoAmI: WhoAmI, passengerId: Long?, rideId: Long, accessToken: String?, rideSupplier: RideSupplier) {
        searchingForDriverUseCase.getCancellationDetails(whoAmI, rideId, rideSupplier,
            { cancellationDetails.postValue(it) },
            { error.postValue(it) })
    }

    fun cancelPrescheduledRide(whoAmI: WhoAmI, passengerId: Long?, accessToken: String?, rideId: Long) {
        searchingForDriverUseCase.cancelRide(whoAmI, passengerId, rideId, accessToken,
            { prescheduledCancelResult.postValue(true) },
            { error.postValue(it) })
    }
}
