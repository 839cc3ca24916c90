/*
 * Produces CurrentPaymentMethodViewModel.Factory, the view model's own factory type, which the
 * stored PaymentMethodsModule builds from a BusProvider fetched on each get().
 */
package via.rider.features.payment_methods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.eventbus.BusProvider;
import via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel;

public final class CurrentPaymentMethodViewModelFactoryProvider implements Factory<CurrentPaymentMethodViewModel.Factory> {
  private final PaymentMethodsModule module;
  private final javax.inject.Provider<BusProvider> busProviderProvider;

  public CurrentPaymentMethodViewModelFactoryProvider(PaymentMethodsModule module, javax.inject.Provider<BusProvider> busProviderProvider) {
    this.module = module;
    this.busProviderProvider = busProviderProvider;
  }

  @Override
  public CurrentPaymentMethodViewModel.Factory get() {
    // A new BusProvider lookup and module call happen on every get(); the module decides whether
    // the returned factory is new or shared.
    return provideCurrentPaymentMethodViewModelFactory(module, busProviderProvider.get());
  }

  public static CurrentPaymentMethodViewModel.Factory provideCurrentPaymentMethodViewModelFactory(PaymentMethodsModule instance,
      BusProvider busProvider) {
    // A null factory from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCurrentPaymentMethodViewModelFactory(busProvider));
  }
}
