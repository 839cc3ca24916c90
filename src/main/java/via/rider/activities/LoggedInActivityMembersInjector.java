package via.rider.activities;

import dagger.b;

import via.rider.account.data_manager.AccountStore;
import via.rider.analytics.usecase.AnalyticsUseCase;
import via.rider.features.city.CityRepository;
import via.rider.features.common.repository.RiderConfigurationRepository;
import via.rider.features.dialog.DialogManager;
import via.rider.managers.SettingsManager;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.LoginEmailRepository;
import via.rider.repository.MainActionsRepository;
import via.rider.repository.NewViaPassRepository;
import via.rider.repository.RideDetailsRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.ShareConfigurationRepository;
import via.rider.repository.UserHelpInfoRepository;
import via.rider.repository.UserPhotoRepository;

/**
 * Static setters, one per RiderActivity field. Each stores its argument as given, with no null
 * check, and a second call overwrites the first. The target fields must stay visible to this
 * package for these direct writes to compile.
 */
public final class LoggedInActivityMembersInjector implements b<RiderActivity> {
  /**
   * Writes the accountStore field; the method name and the field name differ.
   */
  public static void injectAccountManager(RiderActivity instance, AccountStore accountStore) {
    instance.accountStore = accountStore;
  }

  public static void injectDialogManager(RiderActivity instance, DialogManager dialogManager) {
    instance.dialogManager = dialogManager;
  }

  /**
   * Writes the cityRepository field with a CityRepository.
   */
  public static void injectCityUseCase(RiderActivity instance, CityRepository cityRepository) {
    instance.cityRepository = cityRepository;
  }

  public static void injectCredentialsRepository(RiderActivity instance,
      CredentialsRepository credentialsRepository) {
    instance.credentialsRepository = credentialsRepository;
  }

  /**
   * Writes localFeatureToggleRepository, the local repository type.
   */
  public static void injectFeatureToggleRepository(RiderActivity instance,
      LocalFeatureToggleRepository localFeatureToggleRepository) {
    instance.localFeatureToggleRepository = localFeatureToggleRepository;
  }

  /**
   * Writes localRiderConfigurationRepository. This field is separate from
   * riderConfigurationRepository, which injectCommonRepository sets.
   */
  public static void injectRiderConfigurationRepository(RiderActivity instance,
      LocalRiderConfigurationRepository localRiderConfigurationRepository) {
    instance.localRiderConfigurationRepository = localRiderConfigurationRepository;
  }

  public static void injectLoginEmailRepository(RiderActivity instance,
      LoginEmailRepository loginEmailRepository) {
    instance.loginEmailRepository = loginEmailRepository;
  }

  public static void injectMainActionsRepository(RiderActivity instance,
      MainActionsRepository mainActionsRepository) {
    instance.mainActionsRepository = mainActionsRepository;
  }

  public static void injectRideDetailsRepository(RiderActivity instance,
      RideDetailsRepository rideDetailsRepository) {
    instance.rideDetailsRepository = rideDetailsRepository;
  }

  public static void injectRideRepository(RiderActivity instance, RideRepository rideRepository) {
    instance.rideRepository = rideRepository;
  }

  /**
   * Writes riderConfigurationRepository, not localRiderConfigurationRepository.
   */
  public static void injectCommonRepository(RiderActivity instance,
      RiderConfigurationRepository riderConfigurationRepository) {
    instance.riderConfigurationRepository = riderConfigurationRepository;
  }

  /**
   * Writes the settingsManager field with a SettingsManager.
   */
  public static void injectSessionManager(RiderActivity instance, SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }

  public static void injectShareConfigurationRepository(RiderActivity instance,
      ShareConfigurationRepository shareConfigurationRepository) {
    instance.shareConfigurationRepository = shareConfigurationRepository;
  }

  /**
   * Writes analyticsUseCase; the value is stored as given, null included.
   */
  public static void injectAnalyticsUseCase(RiderActivity instance,
      AnalyticsUseCase analyticsUseCase) {
    instance.analyticsUseCase = analyticsUseCase;
  }

  public static void injectUserHelpInfoRepository(RiderActivity instance,
      UserHelpInfoRepository userHelpInfoRepository) {
    instance.userHelpInfoRepository = userHelpInfoRepository;
  }

  public static void injectUserPhotoRepository(RiderActivity instance,
      UserPhotoRepository userPhotoRepository) {
    instance.userPhotoRepository = userPhotoRepository;
  }

  public static void injectNewViaPassRepository(RiderActivity instance,
      NewViaPassRepository newViaPassRepository) {
    instance.newViaPassRepository = newViaPassRepository;
  }
}
