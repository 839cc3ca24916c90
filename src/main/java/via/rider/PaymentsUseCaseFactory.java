package via.rider;

import android.content.Context;

import via.rider.features.payments.usecase.InitPaymentClientWithSdkKeyUseCase;

/**
 * Supplies InitPaymentClientWithSdkKeyUseCase through provideInitPaymentClientUseCase, built from
 * the context.
 */
public final class PaymentsUseCaseFactory implements dagger.internal.e<InitPaymentClientWithSdkKeyUseCase> {
  public static InitPaymentClientWithSdkKeyUseCase providePaymentsUseCase(AppModule instance,
      Context context) {
    return dagger.internal.h.d(instance.provideInitPaymentClientUseCase(context));
  }
}
