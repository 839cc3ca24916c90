/*
 * Sets eight fields of a ViaRiderApplication from injected providers: injectMembers resolves each
 * provider in a fixed order and stores the value through a static helper, one helper per field.
 * The helpers write the fields directly, so those fields must be non-private and reachable from
 * this package. Calling injectMembers again resolves every provider again and overwrites all eight
 * fields.
 */
package via.rider;

import via.rider.analytics.usecase.AnalyticsUseCase;
import via.rider.features.consent_manager.usecase.RegisterConsentStatusUseCase;
import via.rider.features.payments.PaymentApplicationInitializer;
import via.rider.frontend.interceptors.UserAgentInterceptor;
import via.rider.managers.SettingsManager;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.RiderConsentStatusRepository;

public final class ViaRiderApplication_MembersInjector implements dagger.MembersInjector<ViaRiderApplication> {
  /**
   * Each provider below feeds exactly one application field; injectMembers fixes which field
   * receives which value.
   */
  private final javax.inject.Provider<UserAgentInterceptor> userAgentInterceptorProvider;
  private final javax.inject.Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider;
  private final javax.inject.Provider<LocalRiderConfigurationRepository> localRiderConfigurationRepositoryProvider;
  private final javax.inject.Provider<RegisterConsentStatusUseCase> registerConsentStatusUseCaseProvider;
  private final javax.inject.Provider<RiderConsentStatusRepository> consentStatusRepositoryProvider;
  private final javax.inject.Provider<AnalyticsUseCase> analyticsUseCaseProvider;
  /**
   * Supplies a PaymentApplicationInitializer, which ends up in the paymentsInitializer field.
   */
  private final javax.inject.Provider<PaymentApplicationInitializer> paymentsUseCaseProvider;
  /**
   * Supplies the SettingsManager that ends up in the featureManager field.
   */
  private final javax.inject.Provider<SettingsManager> settingsManagerProvider;

  public ViaRiderApplication_MembersInjector(javax.inject.Provider<UserAgentInterceptor> userAgentInterceptorProvider, javax.inject.Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider, javax.inject.Provider<LocalRiderConfigurationRepository> localRiderConfigurationRepositoryProvider, javax.inject.Provider<RegisterConsentStatusUseCase> registerConsentStatusUseCaseProvider, javax.inject.Provider<RiderConsentStatusRepository> consentStatusRepositoryProvider, javax.inject.Provider<AnalyticsUseCase> analyticsUseCaseProvider, javax.inject.Provider<PaymentApplicationInitializer> paymentsUseCaseProvider, javax.inject.Provider<SettingsManager> settingsManagerProvider) {
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.localFeatureToggleRepositoryProvider = localFeatureToggleRepositoryProvider;
    this.localRiderConfigurationRepositoryProvider = localRiderConfigurationRepositoryProvider;
    this.registerConsentStatusUseCaseProvider = registerConsentStatusUseCaseProvider;
    this.consentStatusRepositoryProvider = consentStatusRepositoryProvider;
    this.analyticsUseCaseProvider = analyticsUseCaseProvider;
    this.paymentsUseCaseProvider = paymentsUseCaseProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public void injectMembers(ViaRiderApplication instance) {
    // Providers are resolved one at a time, each just before its field is set; if one throws, the
    // fields before it are already assigned and those after it stay unset.
    injectFrontendInterceptor(instance, userAgentInterceptorProvider.get());
    injectLocalFeatureToggleRepository(instance, localFeatureToggleRepositoryProvider.get());
    injectLocalRiderConfigurationRepository(instance, localRiderConfigurationRepositoryProvider.get());
    injectRegisterConsentStatusUseCase(instance, registerConsentStatusUseCaseProvider.get());
    injectRiderConsentStatusRepository(instance, consentStatusRepositoryProvider.get());
    injectAnalyticsUseCase(instance, analyticsUseCaseProvider.get());
    injectPaymentsUseCase(instance, paymentsUseCaseProvider.get());
    injectManagersConfig(instance, settingsManagerProvider.get());
  }

  /**
   * Each static helper sets one field and touches no other, so a caller can set a single
   * dependency without resolving the rest.
   */
  public static void injectFrontendInterceptor(ViaRiderApplication instance,
      UserAgentInterceptor userAgentInterceptor) {
    // Plain field write with no null check, so the value is stored as it is given.
    instance.userAgentInterceptor = userAgentInterceptor;
  }

  public static void injectLocalFeatureToggleRepository(ViaRiderApplication instance,
      LocalFeatureToggleRepository localFeatureToggleRepository) {
    // The repository goes into the field named featureToggleRepository.
    instance.featureToggleRepository = localFeatureToggleRepository;
  }

  public static void injectLocalRiderConfigurationRepository(ViaRiderApplication instance,
      LocalRiderConfigurationRepository localRiderConfigurationRepository) {
    // Stored in the field named riderConfigurationRepository.
    instance.riderConfigurationRepository = localRiderConfigurationRepository;
  }

  public static void injectRegisterConsentStatusUseCase(ViaRiderApplication instance,
      RegisterConsentStatusUseCase registerConsentStatusUseCase) {
    instance.registerConsentStatusUseCase = registerConsentStatusUseCase;
  }

  public static void injectRiderConsentStatusRepository(ViaRiderApplication instance,
      RiderConsentStatusRepository consentStatusRepository) {
    instance.consentStatusRepository = consentStatusRepository;
  }

  public static void injectAnalyticsUseCase(ViaRiderApplication instance,
      AnalyticsUseCase analyticsUseCase) {
    // The AnalyticsUseCase is stored in the field named trackingUseCase.
    instance.trackingUseCase = analyticsUseCase;
  }

  public static void injectPaymentsUseCase(ViaRiderApplication instance,
      PaymentApplicationInitializer paymentsUseCase) {
    // The initializer is stored under paymentsInitializer.
    instance.paymentsInitializer = paymentsUseCase;
  }

  public static void injectManagersConfig(ViaRiderApplication instance,
      SettingsManager settingsManager) {
    // The SettingsManager is stored under featureManager.
    instance.featureManager = settingsManager;
  }
}
