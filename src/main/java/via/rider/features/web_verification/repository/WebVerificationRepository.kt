package via.rider.features.web_verification.repository

import via.rider.activities.tickets.RemoteTicketsStage
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.network.NetworkClient
import via.rider.frontend.request.WebVerificationRequest
import via.rider.frontend.response.WebVerificationResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

/**
 * The web pages of the verification stages: the server's answers, cached for a day.
 */
class WebVerificationRepository(
    private val networkClient: NetworkClient,
    private val cachedWebVerificationRepository: CachedWebVerificationRepository
) {

    /**
     * The page of a tickets stage: the answer cached for the same stage, locale, client and city,
     * else the server's, which is then cached.
     */
    fun getTicketsPage(
        stage: RemoteTicketsStage,
        locale: String,
        proposalUuid: String?,
        clientDetails: ClientInfo,
        riderId: Long?,
        cityId: Long,
        responseListener: ResponseListener<WebVerificationResponse>,
        errorListener: ErrorListener
    ) {
        val cached = cachedWebVerificationRepository.getCachedResponse(stage, locale, proposalUuid, clientDetails, cityId)
        if (cached != null) {
            responseListener.onResponse(cached)
            return
        }
        WebVerificationRequest(riderId, null, cityId, stage.stage, locale, proposalUuid, errorListener) { response ->
            cachedWebVerificationRepository.cacheResponse(stage, locale, clientDetails, cityId, response)
            responseListener.onResponse(response)
        }.send()
    }
}
