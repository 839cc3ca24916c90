/*
 * Produces PaymentProvider through PaymentsModule.INSTANCE, the same static module
 * BraintreePaymentClientFactory uses, from eight clients: Braintree, default, external, web,
 * native, custom, alternative and internal. Each get() asks every provider again and forwards all
 * eight results to the static method, which rejects a null result.
 */
package via.rider.features.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.AlternativePaymentClient;
import via.rider.features.payments.providers.BraintreePaymentClient;
import via.rider.features.payments.providers.CustomPaymentClient;
import via.rider.features.payments.providers.DefaultPaymentClient;
import via.rider.features.payments.providers.ExternalPaymentClient;
import via.rider.features.payments.providers.InternalPaymentClient;
import via.rider.features.payments.providers.NativePaymentClient;
import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.payments.providers.WebPaymentClient;

/**
 * Four classes in this package produce PaymentProvider and differ only in the module that builds
 * it; this one uses PaymentsModule.
 */
public final class PaymentProviderFactory implements Factory<PaymentProvider> {
  private final javax.inject.Provider<BraintreePaymentClient> braintreePaymentClientProvider;
  private final javax.inject.Provider<DefaultPaymentClient> defaultPaymentClientProvider;
  private final javax.inject.Provider<ExternalPaymentClient> externalPaymentClientProvider;
  private final javax.inject.Provider<WebPaymentClient> webPaymentClientProvider;
  private final javax.inject.Provider<NativePaymentClient> nativePaymentClientProvider;
  private final javax.inject.Provider<CustomPaymentClient> customPaymentClientProvider;
  private final javax.inject.Provider<AlternativePaymentClient> alternativePaymentClientProvider;
  /**
   * This is the last of the eight inputs; every PaymentProvider factory here puts Braintree first
   * and internal last.
   */
  private final javax.inject.Provider<InternalPaymentClient> internalPaymentClientProvider;

  /**
   * It only stores the eight providers, so building this factory creates no clients; they are
   * fetched when get() runs.
   */
  public PaymentProviderFactory(javax.inject.Provider<BraintreePaymentClient> braintreePaymentClientProvider, javax.inject.Provider<DefaultPaymentClient> defaultPaymentClientProvider, javax.inject.Provider<ExternalPaymentClient> externalPaymentClientProvider, javax.inject.Provider<WebPaymentClient> webPaymentClientProvider, javax.inject.Provider<NativePaymentClient> nativePaymentClientProvider, javax.inject.Provider<CustomPaymentClient> customPaymentClientProvider, javax.inject.Provider<AlternativePaymentClient> alternativePaymentClientProvider, javax.inject.Provider<InternalPaymentClient> internalPaymentClientProvider) {
    this.braintreePaymentClientProvider = braintreePaymentClientProvider;
    this.defaultPaymentClientProvider = defaultPaymentClientProvider;
    this.externalPaymentClientProvider = externalPaymentClientProvider;
    this.webPaymentClientProvider = webPaymentClientProvider;
    this.nativePaymentClientProvider = nativePaymentClientProvider;
    this.customPaymentClientProvider = customPaymentClientProvider;
    this.alternativePaymentClientProvider = alternativePaymentClientProvider;
    this.internalPaymentClientProvider = internalPaymentClientProvider;
  }

  @Override
  public PaymentProvider get() {
    // Arguments are evaluated left to right, so the Braintree client is fetched first and the
    // internal client last; an exception from any provider stops the call before the later
    // providers run.
    return providePaymentProvider(braintreePaymentClientProvider.get(), defaultPaymentClientProvider.get(), externalPaymentClientProvider.get(), webPaymentClientProvider.get(), nativePaymentClientProvider.get(), customPaymentClientProvider.get(), alternativePaymentClientProvider.get(), internalPaymentClientProvider.get());
  }

  /**
   * It reads no fields, so it can be used directly with clients already obtained.
   */
  public static PaymentProvider providePaymentProvider(
      BraintreePaymentClient braintreePaymentClient,
      DefaultPaymentClient defaultPaymentClient,
      ExternalPaymentClient externalPaymentClient, WebPaymentClient webPaymentClient,
      NativePaymentClient nativePaymentClient,
      CustomPaymentClient customPaymentClient,
      AlternativePaymentClient alternativePaymentClient,
      InternalPaymentClient internalPaymentClient) {
    // A null PaymentProvider from PaymentsModule becomes a NullPointerException here, so callers
    // of this method never receive null.
    return Preconditions.checkNotNullFromProvides(PaymentsModule.INSTANCE.providePaymentProvider(braintreePaymentClient, defaultPaymentClient, externalPaymentClient, webPaymentClient, nativePaymentClient, customPaymentClient, alternativePaymentClient, internalPaymentClient));
  }
}
