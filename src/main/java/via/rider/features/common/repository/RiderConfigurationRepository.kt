/*
 * Builds and sends a rider configuration request for a city, with the stored credentials, or null
 * when there are none, and the client details; results go to the optional listeners.
 */
package via.rider.features.common.repository

import via.rider.features.city.CityRepository
import via.rider.frontend.request.RiderConfigurationRequest
import via.rider.frontend.response.GetRiderConfigurationResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil

class RiderConfigurationRepository(
    private val credentialsRepository: CredentialsRepository,
    private val cityRepository: CityRepository,
    private val clientUtil: ClientUtil,
) {
    /**
     * JvmOverloads gives Java callers overloads that drop defaulted parameters from the last one
     * backwards; useRetryPolicy has no default, so every overload needs it, and Kotlin callers who
     * skip the listeners must pass it by name.
     */
    @JvmOverloads
    fun sendRiderConfigurationRequest(
        responseListener: ResponseListener<GetRiderConfigurationResponse?>? = null,
        errorListener: ErrorListener? = null,
        useRetryPolicy: Boolean,
        cityId: Long = cityRepository.getCityId(),
        subServiceForConfiguration: List<String>? = null
    ) {
        // An omitted cityId is read from CityRepository when the call is made, and a null
        // sub-service list is passed on unchanged.
        val request = RiderConfigurationRequest(
            credentialsRepository.credentials.orElse(null),
            cityId,
            clientUtil.getClientDetails(),
            subServiceForConfiguration,
            responseListener,
            errorListener,
            useRetryPolicy
        )
        request.send()
    }
}
