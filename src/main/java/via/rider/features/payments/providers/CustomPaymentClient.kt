/*
 * Client chosen for SEPA methods: no provider type, the rider's email as client data, and a
 * confirmation that always fails.
 */
package via.rider.features.payments.providers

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
 * SEPA direct debit, entered in the app's own form. The mandate is signed at the provider, which
 * is not part of this build, so a payment stays unpaid.
 */
class CustomPaymentClient : PaymentClient {

    /**
     * PaymentProvider picks this client by the SEPA method type alone, so no provider type is
     * needed to reach it.
     */
    override fun getPaymentProviderType(): PaymentProviderType? = null

    /**
     * A missing account, profile, contact or email yields null client data instead of an empty
     * map.
     */
    override fun createPaymentClientData(accountInfo: RiderAccount?): PaymentClientData =
        PaymentClientData(accountInfo?.riderProfile?.contact?.email?.let { mapOf("email" to it) })

    /**
     * Throws GeneralPaymentException on every call, so a SEPA charge never yields a nonce here.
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
        throw GeneralPaymentException("SEPA payment is not available")
}
