/*
 * Supplies PaymentMethodMapper to Dagger: get() fetches Android Resources on every call and lets
 * the stored PaymentMethodsModule build the mapper, rejecting a null result with
 * NullPointerException.
 */
package via.rider.features.payment_methods;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payment_methods.mapper.PaymentMethodMapper;

public final class PaymentMethodMapperFactory implements Factory<PaymentMethodMapper> {
  private final PaymentMethodsModule module;
  private final javax.inject.Provider<Resources> resourcesProvider;

  public PaymentMethodMapperFactory(PaymentMethodsModule module, javax.inject.Provider<Resources> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public PaymentMethodMapper get() {
    return providePaymentMethodMapper(module, resourcesProvider.get());
  }

  /**
   * It can be used without a factory instance when the module and Resources are already at hand.
   */
  public static PaymentMethodMapper providePaymentMethodMapper(PaymentMethodsModule instance,
      Resources resources) {
    return Preconditions.checkNotNullFromProvides(instance.providePaymentMethodMapper(resources));
  }
}
