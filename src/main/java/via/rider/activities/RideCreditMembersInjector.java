/*
 * Dagger members injector for RideCreditActivity: injectMembers asks each provider for a value
 * once per call and assigns it through the static helpers. Generated code can also call those
 * helpers directly to set a single field.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;

/**
 * Injects the internal dependencies of {@link RideCreditActivity}.
 */
public final class RideCreditMembersInjector implements MembersInjector<RideCreditActivity> {
    private final javax.inject.Provider<ConfirmPaymentUseCase> paymentUseCaseProvider;
    private final javax.inject.Provider<PaymentProvider> paymentProviderProvider;

    public RideCreditMembersInjector(javax.inject.Provider<ConfirmPaymentUseCase> paymentUseCaseProvider, javax.inject.Provider<PaymentProvider> paymentProviderProvider) {
        this.paymentUseCaseProvider = paymentUseCaseProvider;
        this.paymentProviderProvider = paymentProviderProvider;
    }

    @Override
    public void injectMembers(RideCreditActivity instance) {
        // The payment use case is assigned before the payment provider. Each provider's get is
        // called once for each injectMembers call.
        injectPaymentUseCase(instance, paymentUseCaseProvider.get());
        injectPaymentProvider(instance, paymentProviderProvider.get());
    }

    public static void injectPaymentUseCase(RideCreditActivity rideCreditActivity, ConfirmPaymentUseCase paymentUseCase) {
        // Writes the field directly, so RideCreditActivity must keep this field accessible from
        // this package.
        rideCreditActivity.confirmPaymentUseCase = paymentUseCase;
    }

    public static void injectPaymentProvider(RideCreditActivity rideCreditActivity, PaymentProvider paymentProvider) {
        rideCreditActivity.paymentProvider = paymentProvider;
    }
}
