package via.rider.features.payments.repository

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.frontend.request.WebVerificationRequest
import via.rider.frontend.response.WebVerificationResponse
import via.rider.util.ClientUtil

/**
 * The web pages of payment transactions, which the rider server hands out by stage.
 */
class PaymentTokenRepository(
    private val clientUtil: ClientUtil
) {

    /** The page of the given stage (e.g. "pre_credit_transaction") in the given locale. */
    suspend fun getTransactionPage(stage: String, locale: String): WebVerificationResponse =
        suspendCancellableCoroutine { continuation ->
            val request = WebVerificationRequest(
                clientUtil.getClientDetails(),
                null,
                null,
                stage,
                locale,
                null,
                { error -> continuation.resumeWithException(error) },
                { response -> continuation.resume(response) }
            )
            continuation.invokeOnCancellation { request.cancel() }
            request.send()
        }
}
