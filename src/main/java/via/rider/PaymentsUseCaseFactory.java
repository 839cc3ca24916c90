/*
 * Supplies an InitPaymentClientWithSdkKeyUseCase that AppModule.provideInitPaymentClientUseCase
 * builds from the injected Context.
 */
package via.rider;

import android.content.Context;

import via.rider.features.payments.usecase.InitPaymentClientWithSdkKeyUseCase;

public final class PaymentsUseCaseFactory implements dagger.internal.Factory<InitPaymentClientWithSdkKeyUseCase> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public PaymentsUseCaseFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public InitPaymentClientWithSdkKeyUseCase get() {
    // The Context is read on every call, so the factory can be built without resolving it.
    return providePaymentsUseCase(module, contextProvider.get());
  }

  public static InitPaymentClientWithSdkKeyUseCase providePaymentsUseCase(AppModule instance,
      Context context) {
    // NullPointerException if the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideInitPaymentClientUseCase(context));
  }
}
