package via.rider.features.web_verification.repository

import via.rider.frontend.network.NetworkClient

/**
 * The web pages of the verification stages: the server's answers, cached for a day.
 */
class WebVerificationRepository(
    private val networkClient: NetworkClient,
    private val cachedWebVerificationRepository: CachedWebVerificationRepository
)
