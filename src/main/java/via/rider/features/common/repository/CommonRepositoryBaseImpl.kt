/*
 * Turns the callback-based city request into a suspend call: fetchCity sends a GetCityRequest and
 * suspends until its response listener resumes the coroutine or its error listener resumes it with
 * the error. locationInfo reads the stored city from the city repository, not from the server.
 */
package via.rider.features.common.repository

import com.google.android.gms.maps.model.LatLng
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.city.CityRepository as CityManager
import via.rider.frontend.entity.location.LocationInfo
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil

class CommonRepositoryBaseImpl(
    private val credentialsRepository: CredentialsRepository,
    private val cityManager: CityManager,
    private val clientUtil: ClientUtil,
) : CommonRepositoryBase {

    /**
     * Reads the stored city on each access, so it reflects whatever was saved last.
     */
    override val locationInfo: LocationInfo?
        get() = cityManager.getLocationInfo()

    /**
     * Missing credentials are sent as null, since the city is needed before login too.
     */
    override suspend fun fetchCity(latLng: LatLng?): GetCityResponse =
        suspendCancellableCoroutine { continuation ->
            val request = GetCityRequest(
                credentialsRepository.credentials.orElse(null),
                latLng?.let { ViaLatLng(it.latitude, it.longitude) },
                clientUtil.getClientDetails(),
                { response -> continuation.resume(response) },
                { error -> continuation.resumeWithException(error) }
            )
            // Tags a failure of this request with this class and the method name fetchCity.
            request.setFailureInvestigation(
                RequestFailureInvestigation(CommonRepositoryBaseImpl::class.java, "fetchCity")
            )
            request.send()
            // Registered after send; if the coroutine is already cancelled by then, the handler
            // runs at once, so the request is cancelled in either order.
            continuation.invokeOnCancellation { request.cancel() }
        }
}
