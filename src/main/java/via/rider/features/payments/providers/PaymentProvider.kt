/*
 * Maps a payment method, and for some methods its provider type, to one of eight injected clients;
 * the lookup keeps no state of its own.
 */
package via.rider.features.payments.providers

import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType

/**
 * Holds one client per kind of payment and picks the one for a payment method.
 */
class PaymentProvider(
    private val braintreePaymentClient: BraintreePaymentClient,
    private val defaultPaymentClient: DefaultPaymentClient,
    private val externalPaymentClient: ExternalPaymentClient,
    private val webPaymentClient: WebPaymentClient,
    private val nativePaymentClient: NativePaymentClient,
    private val customPaymentClient: CustomPaymentClient,
    private val alternativePaymentClient: AlternativePaymentClient,
    private val internalPaymentClient: InternalPaymentClient,
) {

    /**
     * The method type decides first; cards, PayPal and Venmo go by their provider. Apple Pay has no
     * client here.
     */
    fun getPaymentClient(
        paymentMethodType: PaymentMethodType,
        paymentProviderType: PaymentProviderType?,
    ): PaymentClient? =
        when (paymentMethodType) {
            // The when has no else, so every PaymentMethodType case must be listed or it won't
            // compile; APPLE_PAY is listed only to return null, which callers must handle.
            PaymentMethodType.APPLE_PAY -> null
            PaymentMethodType.GOOGLE_PAY -> nativePaymentClient
            PaymentMethodType.SEPA -> customPaymentClient
            PaymentMethodType.GENERIC_PAYMENT_METHOD -> alternativePaymentClient
            PaymentMethodType.CASH, PaymentMethodType.VOUCHER -> defaultPaymentClient
            PaymentMethodType.NRCC -> webPaymentClient
            PaymentMethodType.OPAL_PAY -> externalPaymentClient
            // For example, (WALLET, GENERIC_WALLET) gives the internal client, while (WALLET,
            // null) or any other provider gives the external one.
            PaymentMethodType.WALLET ->
                if (paymentProviderType == PaymentProviderType.GENERIC_WALLET) internalPaymentClient else externalPaymentClient
            // For cards, PayPal and Venmo, BRAINTREE gives the Braintree client and ADYEN the web
            // client; null or any other provider gives the default client, whose confirmation
            // returns null.
            PaymentMethodType.CREDIT_CARD,
            PaymentMethodType.VAULTED_CREDIT_CARD,
            PaymentMethodType.PAYPAL,
            PaymentMethodType.VENMO ->
                when (paymentProviderType) {
                    PaymentProviderType.BRAINTREE -> braintreePaymentClient
                    PaymentProviderType.ADYEN -> webPaymentClient
                    else -> defaultPaymentClient
                }
        }

    /**
     * Exposes the web client as its own type, so callers can reach startWebTransaction, which
     * PaymentClient does not declare.
     */
    fun getWebPaymentClient(): WebPaymentClient = webPaymentClient
}
