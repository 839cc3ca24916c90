package via.rider.features.im_late.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvevan.design_system.molecule.plex_text_wheel_picker.models.PlexTextWheelPickerUIModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import via.rider.activities.RiderActivity
import via.rider.features.common.viewmodel.DataState
import via.rider.features.common.viewmodel.RequestState
import via.rider.features.im_late.mapper.ImLateMapper
import via.rider.features.im_late.models.ImLateRideModel
import via.rider.features.im_late.repo.ImLateRepository
import via.rider.frontend.entity.ride.RideDetails
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.entity.ride.recurring.DisplayTime
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesDetails
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRideDetails
import via.rider.frontend.request.BookPrescheduledRecurringRideRequest
import via.rider.frontend.request.CancelRideRequest
import via.rider.frontend.request.ValidatePrescheduledRideRequest
import via.rider.frontend.response.GetCancellationDetailsResponse
import via.rider.infra.frontend.error.APIError

/**
 * The rider is late for the pickup: what cancelling the ride costs, the pickup times of a new
 * ride, and the new ride booked at the chosen time in place of the current one.
 */
@HiltViewModel
class ImLateViewModel @Inject constructor(
    private val repository: ImLateRepository,
    private val mapper: ImLateMapper,
) : ViewModel() {

    /**
     * fee and feeData carry the same result in two state types; only feeData keeps the APIError on
     * failure.
     */
    val fee = MutableStateFlow<RequestState<GetCancellationDetailsResponse>>(RequestState.Loading())
    val feeData = MutableStateFlow<DataState<GetCancellationDetailsResponse>>(DataState.Loading())
    /**
     * Error when the mapper returns no rows, which happens when prescheduling is not allowed.
     */
    val timeSlots = MutableStateFlow<RequestState<List<PlexTextWheelPickerUIModel>>>(RequestState.Loading())

    /** The server's message once the new ride is booked. */
    val booked = MutableLiveData<String>()
    /**
     * Set by whichever of the three requests in cancelAndRebook fails.
     */
    val error = MutableLiveData<APIError>()

    /**
     * The slot the new ride is booked for; its id is the pickup time in epoch seconds as text.
     */
    private var selected: PlexTextWheelPickerUIModel? = null

    /**
     * Pickup times every quarter of an hour, from the first full quarter at least 15 minutes from
     * [nowSeconds].
     */
    fun load(rideDetails: RideDetails, rideSupplier: RideSupplier?, nowSeconds: Long): ImLateRideModel {
        // Integer division rounds down to a quarter. With nowSeconds 1000: (1000 + 900) / 900 = 2,
        // times 900 = 1800, plus 900 = 2700. With nowSeconds 900 the result is also 2700, thirty
        // minutes on.
        val first = (nowSeconds + SLOT_SECONDS) / SLOT_SECONDS * SLOT_SECONDS + SLOT_SECONDS
        // SLOTS times, 900 seconds apart: first through first + 7 × 900, two hours of choices.
        val slots = mapper.mapTimeSlots((0 until SLOTS).map { first + it * SLOT_SECONDS })
        timeSlots.value = if (slots.isEmpty()) RequestState.Error() else RequestState.Success(slots)
        // The first slot is preselected, so confirming without touching the picker books that
        // time; with no slots this is null.
        selected = slots.firstOrNull()
        viewModelScope.launch {
            try {
                // Only an APIError is caught and becomes Error; until the call returns, fee and
                // feeData stay Loading.
                val details = repository.getCancellationDetails(rideDetails.rideId, rideSupplier)
                fee.value = RequestState.Success(details)
                feeData.value = DataState.Success(details)
            } catch (e: APIError) {
                fee.value = RequestState.Error()
                feeData.value = DataState.Error(e)
            }
        }
        // Returned at once, while the fee may still be loading.
        return mapper.mapRide(rideDetails)
    }

    fun selectTimeSlot(slot: PlexTextWheelPickerUIModel) {
        selected = slot
    }

    /**
     * Cancels the current ride, then books the same trip for the chosen pickup time.
     */
    fun cancelAndRebook(activity: RiderActivity, rideDetails: RideDetails, rideSupplier: RideSupplier?) {
        // No selection, or an id that is not a number, returns without sending any request.
        val pickupTs = selected?.id?.toLongOrNull() ?: return
        // The chosen time is both the pickup time and the only display time; the other fields are
        // null.
        val rideDetailsForTime = PrescheduledRecurringSeriesRideDetails(pickupTs, null, null, null, null, null, null,
            listOf(DisplayTime(pickupTs)))
        // The new ride repeats the current ride's origin, destination and passenger count.
        val seriesDetails = PrescheduledRecurringSeriesDetails(origin = rideDetails.rideInfo.origin,
            destination = rideDetails.rideInfo.destination, passengersCount = rideDetails.rideInfo.passengers)
        // Validation is sent only after the cancel succeeds, and booking only after validation
        // succeeds. A failed cancel books nothing and keeps the ride; a failed validation or
        // booking leaves the ride cancelled with only error set.
        CancelRideRequest(activity.whoAmI, activity.riderId, rideDetails.rideId, activity.accessToken, rideSupplier,
            {
                ValidatePrescheduledRideRequest(activity.whoAmI, activity.riderId, rideDetailsForTime, seriesDetails, null, null,
                    activity.clientDetails, null, null,
                    { validated ->
                        val proposal = validated.proposal ?: validated.proposals?.firstOrNull()
                        // Takes the single proposal, else the first in the list; if both are
                        // missing, null ids are sent.
                        BookPrescheduledRecurringRideRequest(activity.whoAmI, activity.riderId, proposal?.proposalUUID,
                            proposal?.proposalId, rideDetailsForTime, seriesDetails, null, null, activity.clientDetails,
                            null, null, null, { response -> booked.value = response.responseMessage },
                            { error.value = it }).send()
                    }, { error.value = it }).send()
            }, { error.value = it }, null).send()
    }

    private companion object {
        const val SLOT_SECONDS = 15 * 60L
        const val SLOTS = 8
    }
}
