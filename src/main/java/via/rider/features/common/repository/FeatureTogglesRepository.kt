/*
 * Builds a feature toggles request for a city and sends it, with results going to optional
 * callbacks. Each request carries the stored credentials, or null when there are none, along with
 * the client details and the supported payment methods. When no cityId is passed, the current city
 * from CityRepository is used.
 */
package via.rider.features.common.repository

import via.rider.features.city.CityRepository
import via.rider.frontend.RiderFrontendConsts
import via.rider.frontend.request.FeatureTogglesRequest
import via.rider.frontend.request.body.FeatureTogglesRequestBody
import via.rider.frontend.response.FeatureTogglesResponse
import via.rider.infra.frontend.BaseRequest
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil

class FeatureTogglesRepository(
    private val credentialsRepository: CredentialsRepository,
    private val cityRepository: CityRepository,
    private val clientUtil: ClientUtil,
) {

    /**
     * Default arguments are evaluated on each call, so an omitted cityId is read at call time, and
     * omitted listeners reach the request as null.
     */
    fun fetchFeatureToggles(
        cityId: Long = cityRepository.getCityId(),
        responseListener: ResponseListener<FeatureTogglesResponse?>? = null,
        errorListener: ErrorListener? = null
    ) {
        val request: BaseRequest<FeatureTogglesResponse, FeatureTogglesRequestBody> = FeatureTogglesRequest(
            credentialsRepository.credentials.orElse(null),
            cityId,
            clientUtil.getClientDetails(),
            RiderFrontendConsts.SUPPORTED_PAYMENT_METHODS,
            responseListener,
            errorListener,
        )
        // Attaches a failure investigation naming this class and a use-case label; it is set
        // before send so it covers this request.
        request.setFailureInvestigation(
            RequestFailureInvestigation(
                FeatureTogglesRepository::class.java, "GetFeatureTogglesForSplashUseCase"
            )
        )
        request.send()
    }
}
