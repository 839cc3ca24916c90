package via.rider.features.im_late.mapper

import com.pelvevan.design_system.molecule.plex_text_wheel_picker.models.PlexTextWheelPickerUIModel
import via.rider.features.im_late.models.ImLateRideModel
import via.rider.frontend.entity.location.EnteredLocation
import via.rider.frontend.entity.ride.RideDetails
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.util.DateFormatter

class ImLateMapper(private val toggleRepository: LocalFeatureToggleRepository) {

    /**
     * A ride without an origin or destination gets an empty location, shown without an address.
     */
    fun mapRide(rideDetails: RideDetails): ImLateRideModel = ImLateRideModel(
        rideId = rideDetails.rideId,
        pickup = rideDetails.rideInfo.origin ?: EnteredLocation(),
        destination = rideDetails.rideInfo.destination ?: EnteredLocation(),
    )

    /**
     * One picker row per pickup time, in epoch seconds. The new ride is booked ahead of time, so
     * no times are offered where prescheduling is not allowed.
     */
    fun mapTimeSlots(timestamps: List<Long>): List<PlexTextWheelPickerUIModel> {
        if (!toggleRepository.allowPreschedulingRides()) return emptyList()
        return timestamps.map { PlexTextWheelPickerUIModel(id = it.toString(), text = DateFormatter.formatToTime(it)) }
    }
}
