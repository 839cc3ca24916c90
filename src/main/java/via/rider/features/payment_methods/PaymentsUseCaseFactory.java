package via.rider.features.payment_methods;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.payments.usecase.PaymentsUseCase;
import via.rider.repository.LocalFeatureToggleRepository;

public final class PaymentsUseCaseFactory implements e<PaymentsUseCase> {
  /**
   * Only the local feature toggle repository reaches this use case, through the supplied module.
   */
  public static PaymentsUseCase providePaymentsUseCase(PaymentMethodsModule instance,
      LocalFeatureToggleRepository toggleRepository) {
    return h.d(instance.providePaymentsUseCase(toggleRepository));
  }
}
