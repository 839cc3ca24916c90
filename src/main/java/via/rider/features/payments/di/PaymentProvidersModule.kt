/*
 * Factory methods for every payment client and for the PaymentProvider that bundles them; the
 * empty object modules extend this class to reuse them as they are. Dependencies run one way: the
 * token use case builds the BraintreeClient, which builds BraintreePaymentClient;
 * PaymentTokenRepository feeds WebPaymentClient; and all eight clients go into
 * providePaymentProvider. Each call constructs a new instance, so any sharing depends on how
 * callers invoke these methods.
 */
package via.rider.features.payments.di

import android.content.Context
import com.braintreepayments.api.BraintreeClient
import via.rider.account.data_manager.AccountStore
import via.rider.features.payments.providers.AlternativePaymentClient
import via.rider.features.payments.providers.BraintreePaymentClient
import via.rider.features.payments.providers.CustomPaymentClient
import via.rider.features.payments.providers.DefaultPaymentClient
import via.rider.features.payments.providers.ExternalPaymentClient
import via.rider.features.payments.providers.InternalPaymentClient
import via.rider.features.payments.providers.NativePaymentClient
import via.rider.features.payments.providers.PaymentProvider
import via.rider.features.payments.providers.WebPaymentClient
import via.rider.features.payments.repository.PaymentRepository
import via.rider.features.payments.repository.PaymentTokenRepository
import via.rider.features.payments.usecase.BraintreeClientTokenProviderRequestedUseCase

/**
 * Builds the payment clients and the provider that holds them. Internal because AccountStore is.
 */
internal open class PaymentProvidersModule {

    fun provideAlternativePaymentClient(): AlternativePaymentClient = AlternativePaymentClient()

    /**
     * The one use case supplies both arguments, its context and itself as the second constructor
     * parameter, so provideBraintreeClientTokenUseCase must run first.
     */
    fun provideBraintreeClient(
        braintreeClientTokenProviderRequestedUseCase: BraintreeClientTokenProviderRequestedUseCase
    ): BraintreeClient =
        BraintreeClient(braintreeClientTokenProviderRequestedUseCase.context, braintreeClientTokenProviderRequestedUseCase)

    /** The account store is not needed: the token follows the rider's stored default method. */
    fun provideBraintreeClientTokenUseCase(
        context: Context,
        repository: PaymentRepository,
        accountStore: AccountStore
    ): BraintreeClientTokenProviderRequestedUseCase = BraintreeClientTokenProviderRequestedUseCase(context, repository)

    /**
     * Takes the BraintreeClient from provideBraintreeClient; the payment client reads its
     * sessionId when building client data.
     */
    fun provideBraintreePaymentClient(context: Context, braintreeClient: BraintreeClient): BraintreePaymentClient =
        BraintreePaymentClient(context, braintreeClient)

    fun provideCustomPaymentClient(): CustomPaymentClient = CustomPaymentClient()

    fun provideDefaultPaymentClient(): DefaultPaymentClient = DefaultPaymentClient()

    fun provideExternalPaymentClient(): ExternalPaymentClient = ExternalPaymentClient()

    fun provideInternalPaymentClient(): InternalPaymentClient = InternalPaymentClient()

    fun provideNativePaymentClient(context: Context): NativePaymentClient = NativePaymentClient(context)

    /**
     * Arguments go to PaymentProvider positionally in its constructor order; every client has its
     * own type, so a swapped pair fails to compile rather than miswiring.
     */
    fun providePaymentProvider(
        braintreePaymentClient: BraintreePaymentClient,
        defaultPaymentClient: DefaultPaymentClient,
        externalPaymentClient: ExternalPaymentClient,
        webPaymentClient: WebPaymentClient,
        nativePaymentClient: NativePaymentClient,
        customPaymentClient: CustomPaymentClient,
        alternativePaymentClient: AlternativePaymentClient,
        internalPaymentClient: InternalPaymentClient,
    ): PaymentProvider =
        PaymentProvider(
            braintreePaymentClient,
            defaultPaymentClient,
            externalPaymentClient,
            webPaymentClient,
            nativePaymentClient,
            customPaymentClient,
            alternativePaymentClient,
            internalPaymentClient,
        )

    /**
     * The repository is what WebPaymentClient uses to fetch the page of a transaction stage.
     */
    fun provideWebPaymentClient(paymentTokenRepository: PaymentTokenRepository): WebPaymentClient =
        WebPaymentClient(paymentTokenRepository)
}
