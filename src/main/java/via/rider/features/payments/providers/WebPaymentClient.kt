package via.rider.features.payments.providers

import androidx.fragment.app.FragmentActivity
import via.rider.features.payments.errors.GeneralPaymentException
import via.rider.features.payments.repository.PaymentTokenRepository
import via.rider.frontend.entity.payment.CreditCardDetailsInit
import via.rider.frontend.entity.payment.PaymentClientData
import via.rider.frontend.entity.payment.PaymentClientDataResult
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.frontend.entity.purchase.PurchaseDetails
import via.rider.frontend.entity.rider.RiderAccount
import via.rider.infra.utils.LocaleUtils
import via.rider.model.payments.PaymentRequest

/**
 * Payments made on the provider's web page (Adyen). The rider server hands out the page of each
 * transaction stage; the page itself is the provider's gateway, which is not part of this build,
 * so a payment stays unpaid.
 */
class WebPaymentClient(
    private val paymentTokenRepository: PaymentTokenRepository
) : PaymentClient {

    override fun getPaymentProviderType(): PaymentProviderType = PaymentProviderType.ADYEN

    override fun createPaymentClientData(accountInfo: RiderAccount?): PaymentClientData =
        PaymentClientData(accountInfo?.riderProfile?.contact?.email?.let { mapOf("shopper_email" to it) })

    override suspend fun confirmPayment(
        activity: FragmentActivity,
        paymentClientsContainer: PaymentProvider,
        paymentRequest: PaymentRequest,
        paymentMethodType: PaymentMethodType,
        paymentAction: PaymentAction,
        paymentClientDataResult: PaymentClientDataResult,
        purchaseId: String?,
        paymentProviderType: PaymentProviderType?,
    ): CreditCardDetailsInit? =
        throw GeneralPaymentException("The web payment for ${paymentMethodType.serverName} is not available")

    /**
     * Starts the web transaction of the given stage (e.g. "pre_credit_transaction"). The rider
     * server gives the page; the page is the provider's, so the transaction ends unpaid.
     */
    suspend fun startWebTransaction(
        activity: FragmentActivity,
        stage: String,
        extraParams: Map<String, String>?,
        purchaseDetails: PurchaseDetails?,
    ): CreditCardDetailsInit? {
        val page = paymentTokenRepository.getTransactionPage(stage, LocaleUtils.getLocale(activity))
        if (page.url.isNullOrEmpty()) {
            throw GeneralPaymentException("No web page for $stage")
        }
        throw GeneralPaymentException("The web payment page for $stage is not available")
    }
}
