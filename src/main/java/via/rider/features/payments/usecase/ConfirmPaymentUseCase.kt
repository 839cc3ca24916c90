/*
 * Confirms a payment for an action by choosing a path from the profile's default payment method.
 * It returns null when there is nothing to confirm here. Credit and ticket purchases that need web
 * view auth go to a web transaction. Other cases get a server payment session from the repository
 * and then either become a nonce result directly or go to the client's confirmPayment. Billing
 * analytics events are sent around session creation and before web or client confirmation, and
 * executeOnIO runs the whole flow off the caller's thread with success and error callbacks.
 */
package via.rider.features.payments.usecase

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.URLEncoder
import via.rider.account.data_manager.AccountStore
import via.rider.account.data_manager.getAccountInfo
import via.rider.analytics.logs.billing.BillingPaymentSessionEvent
import via.rider.analytics.logs.billing.BillingPaymentStartEvent
import via.rider.analytics.logs.billing.BillingWebFlowEvent
import via.rider.features.payments.errors.GeneralPaymentException
import via.rider.features.payments.providers.NativePaymentClient
import via.rider.features.payments.providers.PaymentClient
import via.rider.features.payments.providers.PaymentProvider
import via.rider.features.payments.providers.WebPaymentClient
import via.rider.features.payments.repository.PaymentRepository
import via.rider.frontend.entity.payment.CreditCardDetailsInit
import via.rider.frontend.entity.payment.PaymentClientData
import via.rider.frontend.entity.payment.PaymentClientDataResult
import via.rider.frontend.entity.payment.PaymentMethodDetails
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.frontend.entity.purchase.PurchaseDetails
import via.rider.infra.logging.ViaLogger
import via.rider.model.payments.NonceCreationException
import via.rider.model.payments.PaymentRequest
import via.rider.util.CurrencyFormatter
import via.rider.util.ProfileUtils

/**
 * The three dependencies are used at separate points: accountManager only supplies account info
 * for the client data, is3DsEnabledUseCase only feeds the session check, and paymentRepository
 * only creates the server session.
 */
class ConfirmPaymentUseCase internal constructor(
    private val accountManager: AccountStore,
    private val is3DsEnabledUseCase: Is3DsEnabledUseCase,
    private val paymentRepository: PaymentRepository,
) {
    companion object {
        val logger =
            ViaLogger.getLogger(ConfirmPaymentUseCase::class.java)
    }


    /**
     * Launches execute in a new CoroutineScope on Dispatchers.IO and returns at once, so callback
     * and onError both run on an IO thread rather than the caller's. Any Exception from the flow
     * is logged and passed to onError instead of being thrown to the caller.
     */
    fun executeOnIO(
        activity: FragmentActivity,
        paymentClientsContainer: PaymentProvider,
        paymentRequest: PaymentRequest,
        paymentAction: PaymentAction,
        purchaseId: String?,
        tickets: Map<String, Int>,
        callback: (CreditCardDetailsInit?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            try {
                val result = execute(activity, paymentClientsContainer, paymentRequest, paymentAction, purchaseId, tickets)
                callback(result)
            } catch (e: Exception) {
                logger.error("Error while tokenizing payment", e)
                onError(e)
            }
        }
    }

    /**
     * A null result means either that nothing had to be confirmed or that the chosen path produced
     * no card details, so callers cannot tell these apart from the return value.
     */
    suspend fun execute(
        activity: FragmentActivity,
        paymentClientsContainer: PaymentProvider,
        paymentRequest: PaymentRequest,
        paymentAction: PaymentAction,
        purchaseId: String?,
        tickets: Map<String, Int> = emptyMap(),
    ): CreditCardDetailsInit? {
        val profileDefaultPaymentMethod = ProfileUtils.getDefaultPaymentMethod() ?: return null

        // Skipping authorization applies only to BOOK_RIDE, so the same profile still authorizes
        // credit and ticket purchases.
        if (
            profileDefaultPaymentMethod.isSkipAuthorizationOnBooking &&
            paymentAction == PaymentAction.BOOK_RIDE
        ) {
            return null
        }

        val paymentMethodType = profileDefaultPaymentMethod.paymentMethod
        // If the provider has no client for this method and provider type, the flow stops with
        // null before any event is sent.
        val paymentClient: PaymentClient =
            paymentClientsContainer.getPaymentClient(
                paymentMethodType,
                profileDefaultPaymentMethod.paymentProviderType
            ) ?: return null
        val serverPaymentProviderType = profileDefaultPaymentMethod.serverPaymentProviderType
        logger.debug("Tokenizing payment for paymentMethodType: $paymentMethodType")
        // This check comes before needsPaymentSession, so web-authorized credit and ticket
        // purchases never reach its exception on a null provider type.
        if (requiresWebAuth(profileDefaultPaymentMethod, paymentAction)) {
            return authorizeWebPayment(
                activity,
                paymentMethodType,
                paymentAction,
                purchaseId,
                paymentClient.getPaymentProviderType(),
                paymentRequest,
                paymentClientsContainer,
                tickets
            )
        }

        // With && binding tighter than ||, a credit card with 3DS enabled and a non-null provider
        // type makes the inner expression true. needsPaymentSession then returns false, and unless
        // the client is native the flow goes on to create a session.
        if (
            needsPaymentSession(
                paymentRequest,
                profileDefaultPaymentMethod,
                paymentMethodType,
                paymentClient.getPaymentProviderType()
            ) ||
            paymentClient is NativePaymentClient
        ) {
            return null
        }
        logger.debug("Creating payment session for paymentMethodType: $paymentMethodType")
        val paymentClientDataResult: PaymentClientDataResult =
            createPaymentSession(
                paymentAction,
                paymentMethodType,
                paymentClient.getPaymentProviderType(),
                profileDefaultPaymentMethod,
                paymentRequest,
                purchaseId,
                serverPaymentProviderType,
                paymentClient,
                tickets
            )

        // When the server says 3DS can be skipped, the session's nonce is returned directly,
        // without the web flow event or confirmPayment.
        if (paymentClientDataResult.shouldSkip3ds()) {
            return createNonceResult(paymentMethodType, paymentClientDataResult)
        }
        // Passes false for isWebFlowType, marking this as the non-web confirmation path; it has an
        // effect only for NRCC methods.
        logWebFlowEvent(
            paymentMethodType,
            paymentAction,
            purchaseId,
            false,
            paymentClient.getPaymentProviderType(),
            paymentRequest
        )
        return paymentClient.confirmPayment(
            activity,
            paymentClientsContainer,
            paymentRequest,
            paymentMethodType,
            paymentAction,
            paymentClientDataResult,
            purchaseId,
            paymentClient.getPaymentProviderType(),
        )
    }

    /**
     * execute calls this only for credit or ticket purchases, so the else branch does not run from
     * there. The web flow event is logged with isWebFlowType true before the transaction starts.
     */
    private suspend fun authorizeWebPayment(
        activity: FragmentActivity,
        paymentMethodType: PaymentMethodType,
        paymentAction: PaymentAction,
        purchaseId: String?,
        paymentProviderType: PaymentProviderType?,
        paymentRequest: PaymentRequest,
        paymentClientsContainer: PaymentProvider,
        tickets: Map<String, Int>
    ): CreditCardDetailsInit? {
        logWebFlowEvent(
            paymentMethodType,
            paymentAction,
            purchaseId,
            true,
            paymentProviderType,
            paymentRequest
        )
        val paymentClient: WebPaymentClient =
            paymentClientsContainer.getWebPaymentClient()
        return when {
            isCreditPurchase(paymentAction) -> {
                // Credit purchases send no extra parameters; only ticket purchases pass encoded
                // tickets.
                paymentClient.startWebTransaction(
                    activity,
                    "pre_credit_transaction",
                    null,
                    PurchaseDetails(purchaseId, paymentAction, paymentMethodType)
                )
            }

            isTicketPurchase(paymentAction) -> {
                paymentClient.startWebTransaction(
                    activity,
                    "pre_ticket_transaction",
                    encodeTickets(tickets),
                    PurchaseDetails(purchaseId, paymentAction, paymentMethodType)
                )
            }

            else -> {
                null
            }
        }
    }

    /**
     * Sends a start event before the repository call and a session event after it. If the
     * repository throws, the exception propagates and the session event is not sent.
     */
    private suspend fun createPaymentSession(
        paymentAction: PaymentAction,
        paymentMethodType: PaymentMethodType,
        paymentProviderType: PaymentProviderType?,
        profileDefaultPaymentMethod: PaymentMethodDetails,
        paymentRequest: PaymentRequest,
        purchaseId: String?,
        serverPaymentProviderType: String?,
        paymentClient: PaymentClient,
        tickets: Map<String, Int>
    ): PaymentClientDataResult {
        BillingPaymentStartEvent(
            paymentAction.toValue(),
            paymentMethodType.serverName,
            paymentProviderType.toString(),
            profileDefaultPaymentMethod.serverPaymentProviderType,
            paymentRequest.priceInCents.toString(),
            purchaseId
        ).send()

        // The client data is built from the current account info before the session request,
        // because the repository needs it as input.
        val paymentClientData: PaymentClientData = paymentClient.createPaymentClientData(accountManager.getAccountInfo())

        // Only send a positive price
        val priceInCents = if (paymentRequest.priceInCents > 0) paymentRequest.priceInCents else null

        // Both events report the raw priceInCents, while the repository gets null for zero or
        // negative prices; for example, priceInCents 0 is logged as "0" but sent as null.
        val paymentClientDataResult: PaymentClientDataResult =
            paymentRepository.createPaymentSession(
                paymentProviderType,
                serverPaymentProviderType,
                paymentClientData,
                paymentAction,
                purchaseId,
                priceInCents,
                paymentMethodType,
                tickets
            ).paymentClientDataResult

        // Records whether the server returned a webViewState, along with the client token from the
        // result.
        BillingPaymentSessionEvent(
            paymentAction.toValue(),
            paymentMethodType.serverName,
            paymentProviderType.toString(),
            profileDefaultPaymentMethod.serverPaymentProviderType,
            paymentRequest.priceInCents.toString(),
            paymentClientDataResult.webViewState != null,
            purchaseId,
            paymentClientDataResult.clientToken
        ).send()
        return paymentClientDataResult
    }

    /**
     * A null details object counts as not needing web view auth.
     */
    private fun requiresWebViewAuth(
        paymentMethodDetails: PaymentMethodDetails?,
    ) = paymentMethodDetails?.isTransactionWebViewAuth == true

    /**
     * True only for PURCHASE_CREDIT or PURCHASE_TICKET when the method is marked for transaction
     * web view auth.
     */
    private fun requiresWebAuth(
        profileDefaultPaymentMethod: PaymentMethodDetails?,
        paymentAction: PaymentAction
    ): Boolean {
        return (isCreditPurchase(paymentAction) || isTicketPurchase(paymentAction)) &&
                requiresWebViewAuth(profileDefaultPaymentMethod)
    }

    private fun isTicketPurchase(paymentAction: PaymentAction): Boolean {
        return PaymentAction.PURCHASE_TICKET == paymentAction
    }

    private fun isCreditPurchase(paymentAction: PaymentAction): Boolean {
        return PaymentAction.PURCHASE_CREDIT == paymentAction
    }

    // Returns true when no payment session has to be created before charging.
    private fun needsPaymentSession(
        paymentRequest: PaymentRequest,
        paymentMethodDetails: PaymentMethodDetails,
        paymentMethodType: PaymentMethodType?,
        paymentProviderType: PaymentProviderType?
    ): Boolean {
        // Both flags also require a non-null provider type, although the branch below already
        // throws when it is null.
        val requires3dsAndHasProviderType =
            is3DsEnabledUseCase.isEnabled(paymentRequest) &&
                    paymentProviderType != null
        val requiredNonceToBeCreatedOnServer =
            paymentMethodType?.isNoncePaymentRequired == true &&
                    paymentProviderType != null
        // The result is true only when none of these three hold: the method asks for a session
        // before charge, the method type requires a server nonce, or it is a credit card with 3DS
        // enabled.
        return if (paymentMethodType != null && paymentProviderType != null) {
            !(
                paymentMethodDetails.isCreatePaymentSessionBeforeCharge ||
                        requiredNonceToBeCreatedOnServer ||
                        paymentMethodType == PaymentMethodType.CREDIT_CARD &&
                        requires3dsAndHasProviderType
            )
        } else {
            // Thrown when either the method type or the provider type is null.
            throw GeneralPaymentException("paymentMethodType is null")
        }
    }

    @Throws(NonceCreationException::class)
    private fun createNonceResult(
        paymentMethodType: PaymentMethodType,
        paymentClientDataResult: PaymentClientDataResult,
    ): CreditCardDetailsInit {
        // A missing nonce is reported as a NonceCreationException with code -1, and callers of
        // execute receive it as an error.
        val nonce = paymentClientDataResult.nonce ?: throw NonceCreationException(
            Error("paymentClientDataResult.nonce is null"),
            -1
        )

        return CreditCardDetailsInit(
            nonce,
            paymentMethodType
        )
    }

    /**
     * Wraps each ticket key in double quotes and turns counts into strings; for example, {A=2}
     * becomes {"A"=2} before the map is converted to a string. That string is URL-encoded as UTF-8
     * and stored under the single key tickets.
     */
    private fun encodeTickets(tickets: Map<String, Int>): Map<String, String> {
        val fixedTicketsMap = mutableMapOf<String, String>()
        for ((key, value) in tickets) {
            if (key != null && value != null) {
                fixedTicketsMap["\"$key\""] = value.toString()
            }
        }
        val encodedTickets = mutableMapOf<String, String>()
        encodedTickets["tickets"] =
            URLEncoder.encode(
                CurrencyFormatter.convertMapToString(fixedTicketsMap),
                "UTF-8"
            )
        return encodedTickets
    }

    private fun logWebFlowEvent(
        paymentMethodType: PaymentMethodType,
        paymentAction: PaymentAction,
        purchaseId: String?,
        isWebFlowType: Boolean,
        paymentProviderType: PaymentProviderType?,
        paymentRequest: PaymentRequest
    ) {
        // Only NRCC payment methods produce a web flow event; every other method type sends
        // nothing here.
        if (paymentMethodType == PaymentMethodType.NRCC) {
            BillingWebFlowEvent(
                paymentAction.toValue(),
                purchaseId,
                isWebFlowType,
                paymentProviderType.toString(),
                paymentRequest.priceInCents.toString()
            ).send()
        }
    }
}
