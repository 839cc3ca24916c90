/*
 * Loads the van's route from the server and turns it into map elements. fetchVanRoute wraps the
 * callback-based VanRouteRequest in a suspending call that resumes with the response or the error,
 * and cancels the request when the coroutine is cancelled. getVanRoute then maps the response to a
 * route line, stop markers and a van marker, in that order.
 */
package via.rider.features.van_route

import android.content.Context
import androidx.core.content.ContextCompat
import isleofman.rider.R
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.city.CityRepository
import via.rider.features.map.MapItemModel
import via.rider.features.van_route.model.StopPointModel
import via.rider.features.van_route.model.VanMarkerModel
import via.rider.features.van_route.model.VanRoutePolyline
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil

class VanRouteRepository(
    private val context: Context,
    private val credentialsRepository: CredentialsRepository,
    private val cityRepository: CityRepository,
    private val clientUtil: ClientUtil,
) {

    /**
     * The map elements of the van's route: the road ahead, the named stops and the van. Throws the
     * request's error when the server call fails.
     */
    suspend fun getVanRoute(rideId: Long?): List<MapItemModel> {
        val response = fetchVanRoute(rideId)
        val route = response.route.orEmpty()
        // Stops without a location are dropped, and a stop with no name gets an empty title.
        val stops = response.stops.orEmpty().mapNotNull { stop ->
            stop.location?.let { StopPointModel(it, stop.name.orEmpty()) }
        }
        // A route of zero or one point gives no line, and the van marker is left out when the
        // server sent no location; for two stops and a van with a route the list is [line, stop,
        // stop, van].
        return listOfNotNull(
            route.takeIf { it.size > 1 }?.let {
                VanRoutePolyline(it, ContextCompat.getColor(context, R.color.colorPrimary), ROUTE_Z_INDEX)
            }
        ) + stops + listOfNotNull(response.vanLocation?.let { VanMarkerModel(it) })
    }

    private suspend fun fetchVanRoute(rideId: Long?): VanRouteResponse =
        suspendCancellableCoroutine { continuation ->
            val request = VanRouteRequest(
                credentialsRepository.credentials.orElse(null),
                cityRepository.getCityId(),
                rideId,
                clientUtil.clientDetails,
                { response -> continuation.resume(response) },
                { error -> continuation.resumeWithException(error) }
            )
            request.setFailureInvestigation(
                RequestFailureInvestigation(VanRouteRepository::class.java, "getVanRoute")
            )
            request.send()
            // Cancelling the coroutine cancels the request in flight.
            continuation.invokeOnCancellation { request.cancel() }
        }

    private companion object {
        const val ROUTE_Z_INDEX = 1f
    }
}
