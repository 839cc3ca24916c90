/*
 * Client selected for GOOGLE_PAY: it has no provider type, sends the app's package name as client
 * data, and fails every confirmation.
 */
package via.rider.features.payments.providers

import android.content.Context
import androidx.fragment.app.FragmentActivity
import via.rider.features.payments.errors.GeneralPaymentException
import via.rider.frontend.entity.payment.CreditCardDetailsInit
import via.rider.frontend.entity.payment.PaymentClientData
import via.rider.frontend.entity.payment.PaymentClientDataResult
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.frontend.entity.rider.RiderAccount
import via.rider.model.payments.PaymentRequest

/**
 * Google Pay on the device. The payment sheet belongs to the payment provider, which is not part
 * of this build, so a payment stays unpaid.
 */
class NativePaymentClient(
    private val context: Context
) : PaymentClient {

    /**
     * PaymentProvider reaches this client by method type alone, so no provider type is reported.
     */
    override fun getPaymentProviderType(): PaymentProviderType? = null

    /**
     * The package name comes from the injected Context, so it is the same on every call and needs
     * no rider account.
     */
    override fun createPaymentClientData(accountInfo: RiderAccount?): PaymentClientData =
        PaymentClientData(mapOf("package_name" to context.packageName))

    /**
     * Always throws GeneralPaymentException, so no Google Pay confirmation produces a
     * CreditCardDetailsInit.
     */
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
        throw GeneralPaymentException("Google Pay is not available")
}
