package via.rider.activities.multileg

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import via.rider.activities.multileg.usecase.GetTripRouteDetailsFromLegacyMultiLegApi
import via.rider.analytics.logs.trip.TripEventLog
import via.rider.features.trip_details.model.TripRouteDetails
import via.rider.frontend.entity.directions.AlternativeLine
import via.rider.model.multileg.VehicleLiveInfo

/**
 * The route of a multi-leg trip, the live position of its vehicle, and the rider's looks at the
 * other departures of a line.
 */
@HiltViewModel
class TripDetailsViewModel @Inject constructor(
    private val getTripRouteDetails: GetTripRouteDetailsFromLegacyMultiLegApi
) : ViewModel() {

    val tripRouteDetails = MutableLiveData<TripRouteDetails?>()
    val vehicleLiveInfo = MutableLiveData<VehicleLiveInfo?>()

    fun load(context: Context, tripId: String, proposalUuid: String?, proposalType: String?) {
        tripRouteDetails.value = getTripRouteDetails.execute(context, tripId, proposalUuid, proposalType)
    }

    fun trackExpanded(legType: String?) {
        TripEventLog("more_departures_expanded", legType ?: "null", null).send()
    }

    fun showMore(legType: String?, lines: List<AlternativeLine>) {
        TripEventLog("more_departures_show_more", legType ?: "null", lines.size.toString()).send()
    }
}
