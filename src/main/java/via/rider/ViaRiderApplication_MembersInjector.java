package via.rider;

import via.rider.analytics.usecase.AnalyticsUseCase;
import via.rider.features.consent_manager.usecase.RegisterConsentStatusUseCase;
import via.rider.features.payments.PaymentsUseCase;
import via.rider.frontend.interceptors.UserAgentInterceptor;
import via.rider.managers.SettingsManager;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.RiderConsentStatusRepository;

/**
 * Static setters that assign ViaRiderApplication fields directly, so those fields cannot be
 * private. Each argument is stored exactly as given, with no null check.
 */
public final class ViaRiderApplication_MembersInjector implements dagger.b<ViaRiderApplication> {
  /**
   * Sets the userAgentInterceptor field; no field named frontendInterceptor is written.
   */
  public static void injectFrontendInterceptor(ViaRiderApplication instance,
      UserAgentInterceptor userAgentInterceptor) {
    instance.userAgentInterceptor = userAgentInterceptor;
  }

  public static void injectLocalFeatureToggleRepository(ViaRiderApplication instance,
      LocalFeatureToggleRepository localFeatureToggleRepository) {
    instance.localFeatureToggleRepository = localFeatureToggleRepository;
  }

  public static void injectLocalRiderConfigurationRepository(ViaRiderApplication instance,
      LocalRiderConfigurationRepository localRiderConfigurationRepository) {
    instance.localRiderConfigurationRepository = localRiderConfigurationRepository;
  }

  public static void injectRegisterConsentStatusUseCase(ViaRiderApplication instance,
      RegisterConsentStatusUseCase registerConsentStatusUseCase) {
    instance.registerConsentStatusUseCase = registerConsentStatusUseCase;
  }

  /**
   * Sets consentStatusRepository, a field name that differs from the method name.
   */
  public static void injectRiderConsentStatusRepository(ViaRiderApplication instance,
      RiderConsentStatusRepository consentStatusRepository) {
    instance.consentStatusRepository = consentStatusRepository;
  }

  public static void injectAnalyticsUseCase(ViaRiderApplication instance,
      AnalyticsUseCase analyticsUseCase) {
    instance.analyticsUseCase = analyticsUseCase;
  }

  public static void injectPaymentsUseCase(ViaRiderApplication instance,
      PaymentsUseCase paymentsUseCase) {
    instance.paymentsUseCase = paymentsUseCase;
  }

  /**
   * Sets settingsManager; nothing named managersConfig is written.
   */
  public static void injectManagersConfig(ViaRiderApplication instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }
}
