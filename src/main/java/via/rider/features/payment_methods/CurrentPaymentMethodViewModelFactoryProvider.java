package via.rider.features.payment_methods;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.eventbus.BusProvider;
import via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel;

public final class CurrentPaymentMethodViewModelFactoryProvider implements e<CurrentPaymentMethodViewModel.Factory> {
  /**
   * Returns a Factory, not a view model, so the view model is created later by whoever holds this
   * factory.
   */
  public static CurrentPaymentMethodViewModel.Factory provideCurrentPaymentMethodViewModelFactory(PaymentMethodsModule instance,
      BusProvider busProvider) {
    return h.d(instance.provideCurrentPaymentMethodViewModelFactory(busProvider));
  }
}
