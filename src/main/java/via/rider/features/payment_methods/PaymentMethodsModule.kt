/*
 * Constructs the payment method objects by hand, one method per object, each building its result
 * straight from its arguments. The module holds no state and caches nothing, so every call returns
 * a new instance. Sharing one AccountStore or PaymentRepository between the results is left to the
 * caller. ConfirmPaymentUseCase sits apart in Providers and takes a PaymentsUseCase and a
 * PaymentRepository, both of which this module's own methods can build.
 */
package via.rider.features.payment_methods

import android.content.res.Resources
import via.rider.account.data_manager.AccountStore
import via.rider.eventbus.BusProvider
import via.rider.features.city.CityRepository
import via.rider.features.payment_methods.mapper.PaymentMethodMapper
import via.rider.features.payment_methods.usecase.PaymentMethodsSaveUseCase
import via.rider.features.payment_methods.usecase.PaymentMethodsUseCase
import via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel
import via.rider.features.payments.repository.PaymentRepository
import via.rider.features.payments.repository.PaymentTokenRepository
import via.rider.features.payments.usecase.ConfirmPaymentUseCase
import via.rider.features.payments.usecase.PaymentsUseCase
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.util.ClientUtil

/**
 * Builds the payment methods' use cases and repositories. Internal because AccountStore is.
 */
internal class PaymentMethodsModule {

    /**
     * Each view model the factory creates registers on this bus provider.
     */
    fun provideCurrentPaymentMethodViewModelFactory(busProvider: BusProvider): CurrentPaymentMethodViewModel.Factory =
        CurrentPaymentMethodViewModel.Factory(busProvider)

    fun providePaymentMethodMapper(resources: Resources): PaymentMethodMapper = PaymentMethodMapper(resources)

    /**
     * Accounts saved here reach paymentMethodsFlow only when this use case and
     * PaymentMethodsUseCase get the same AccountStore.
     */
    fun providePaymentMethodsSaveUseCase(accountStore: AccountStore): PaymentMethodsSaveUseCase =
        PaymentMethodsSaveUseCase(accountStore)

    fun providePaymentMethodsUseCase(accountStore: AccountStore): PaymentMethodsUseCase = PaymentMethodsUseCase(accountStore)

    /** The page of a web transaction needs no city: the server knows the rider's. */
    fun providePaymentTokenRepository(clientUtil: ClientUtil, cityRepository: CityRepository): PaymentTokenRepository =
        PaymentTokenRepository(clientUtil)

    /**
     * Unlike the token repository, this one keeps the CityRepository it is given.
     */
    fun providePaymentsRepository(
        credentialsRepository: CredentialsRepository,
        clientUtil: ClientUtil,
        cityRepository: CityRepository
    ): PaymentRepository = PaymentRepository(credentialsRepository, clientUtil, cityRepository)

    fun providePaymentsUseCase(toggleRepository: LocalFeatureToggleRepository): PaymentsUseCase = PaymentsUseCase(toggleRepository)

    object Providers {

        // Being in an object, this can be called without a module instance.
        fun provideConfirmPaymentUseCase(
            accountStore: AccountStore,
            paymentsUseCase: PaymentsUseCase,
            paymentRepository: PaymentRepository
        ): ConfirmPaymentUseCase = ConfirmPaymentUseCase(accountStore, paymentsUseCase, paymentRepository)
    }
}
