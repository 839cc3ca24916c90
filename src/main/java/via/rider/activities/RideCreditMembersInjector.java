package via.rider.activities;

import dagger.b;

import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;

/**
 * Injects the internal dependencies of {@link RideCreditActivity}.
 */
public final class RideCreditMembersInjector implements b<RideCreditActivity> {

    /**
     * Writes straight to the activity field, so that field must stay visible to this package.
     */
    public static void injectPaymentUseCase(RideCreditActivity rideCreditActivity, ConfirmPaymentUseCase paymentUseCase) {
        rideCreditActivity.confirmPaymentUseCase = paymentUseCase;
    }

    /**
     * Same rule as above: paymentProvider must stay visible to this package.
     */
    public static void injectPaymentProvider(RideCreditActivity rideCreditActivity, PaymentProvider paymentProvider) {
        rideCreditActivity.paymentProvider = paymentProvider;
    }
}
