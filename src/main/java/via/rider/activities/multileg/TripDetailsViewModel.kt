/*
 * Holds the trip route shown by MultilegRouteActivity and logs the rider's use of the
 * more-departures list. load runs the route use case in viewModelScope and publishes the result to
 * tripRouteDetails; a failure is only logged. The two tracking methods send TripEventLog events.
 */
package via.rider.activities.multileg

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import via.rider.activities.multileg.usecase.GetTripRouteDetailsFromLegacyMultiLegApi
import via.rider.analytics.logs.trip.TripEventLog
import via.rider.features.trip_details.model.TripRouteDetails
import via.rider.frontend.entity.directions.AlternativeLine
import via.rider.infra.logging.ViaLogger
import via.rider.model.multileg.VehicleLiveInfo

/**
 * The route of a multi-leg trip, the live position of its vehicle, and the rider's looks at the
 * other departures of a line.
 */
@HiltViewModel
class TripDetailsViewModel @Inject constructor(
    private val getTripRouteDetails: GetTripRouteDetailsFromLegacyMultiLegApi
) : ViewModel() {

    /**
     * Stays null until a load succeeds; the screen reads null as not loaded yet.
     */
    val tripRouteDetails = MutableLiveData<TripRouteDetails?>()
    val vehicleLiveInfo = MutableLiveData<VehicleLiveInfo?>()

    fun load(context: Context, tripId: String, proposalUuid: String?, proposalType: String?) {
        // viewModelScope cancels the request when the view model is cleared.
        viewModelScope.launch {
            try {
                // viewModelScope runs on the main thread, so value can be set directly instead of
                // posted.
                tripRouteDetails.value = getTripRouteDetails.execute(context, tripId, proposalUuid, proposalType)
            } catch (e: Exception) {
                // On failure the previous value stays, so the screen keeps its fallback header.
                logger.warning("Trip route not loaded: " + e.message)
            }
        }
    }

    fun trackExpanded(legType: String?) {
        // A null leg type is logged as the text "null".
        TripEventLog("more_departures_expanded", legType ?: "null", null).send()
    }

    fun showMore(legType: String?, lines: List<AlternativeLine>) {
        // Logs how many alternative lines there were, e.g. "3" for three lines.
        TripEventLog("more_departures_show_more", legType ?: "null", lines.size.toString()).send()
    }

    private companion object {
        val logger: ViaLogger = ViaLogger.getLogger(TripDetailsViewModel::class.java)
    }
}
