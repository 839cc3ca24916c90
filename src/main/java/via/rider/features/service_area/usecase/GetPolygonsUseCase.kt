/*
 * Sends the service area request for the rider's current city, with the stored credentials or null
 * when none are held. On success the application's service area helper takes the full answer
 * first, so the polygons are in place before onSuccess runs. Errors are passed on wrapped and
 * unchanged.
 */
package via.rider.features.service_area.usecase

import via.rider.ViaRiderApplication
import via.rider.features.city.CityRepository
import via.rider.frontend.network.ApiCallbacks
import via.rider.frontend.response.ServiceAreaResponse
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil

/**
 * Loads the service area of the rider's city and puts it in place before the caller hears of it.
 */
class GetPolygonsUseCase(
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: ClientUtil,
    private val cityRepository: CityRepository,
) {

    fun execute(
        onSuccess: (ApiCallbacks.ResponseWrapper<ServiceAreaResponse>) -> Unit,
        onError: (ApiCallbacks.ErrorWrapper<ServiceAreaResponse>) -> Unit,
    ) {
        GetServiceAreaRequest(
            credentialsRepository.credentials.orElse(null),
            cityRepository.getCityId(),
            clientUtil.clientDetails,
            { response ->
                ViaRiderApplication.getInstance().serviceAreaHelper.onServiceAreaLoaded(response)
                // Only the uuid travels on. ServiceAreaMapper can map it back, but it gives an
                // empty area for any uuid except the last one mapped.
                onSuccess(ApiCallbacks.ResponseWrapper(ServiceAreaResponse(response.uuid)))
            },
            { error -> onError(ApiCallbacks.ErrorWrapper(error)) }
        ).setFailureInvestigation(
            RequestFailureInvestigation(GetPolygonsUseCase::class.java, "execute")
        ).send()
    }
}
