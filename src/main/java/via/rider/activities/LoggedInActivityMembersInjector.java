/*
 * Dagger members injector for RiderActivity that fills seventeen fields: mostly repositories, plus
 * the account store, the dialog and settings managers and the analytics use case. The constructor
 * stores one provider per field; injectMembers calls each provider's get() once and passes the
 * result to a public static setter that assigns one field. Several setter names differ from the
 * field they set, so go by the assignment: injectAccountManager sets accountStore,
 * injectCityUseCase sets cityRepository, injectSessionManager sets settingsManager. Every target
 * field must be visible within this package.
 */
package via.rider.activities;

import dagger.MembersInjector;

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

public final class LoggedInActivityMembersInjector implements MembersInjector<RiderActivity> {
  /**
   * Providers are held rather than instances, so each injectMembers call obtains values through
   * get(); whether these are new or shared objects depends on each binding's scope.
   */
  private final javax.inject.Provider<AccountStore> accountStoreProvider;
  private final javax.inject.Provider<DialogManager> dialogManagerProvider;
  private final javax.inject.Provider<CityRepository> cityRepositoryProvider;
  private final javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider;
  private final javax.inject.Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider;
  private final javax.inject.Provider<LocalRiderConfigurationRepository> localRiderConfigurationRepositoryProvider;
  private final javax.inject.Provider<LoginEmailRepository> loginEmailRepositoryProvider;
  private final javax.inject.Provider<MainActionsRepository> mainActionsRepositoryProvider;
  private final javax.inject.Provider<RideDetailsRepository> rideDetailsRepositoryProvider;
  private final javax.inject.Provider<RideRepository> rideRepositoryProvider;
  private final javax.inject.Provider<RiderConfigurationRepository> riderConfigurationRepositoryProvider;
  private final javax.inject.Provider<SettingsManager> settingsManagerProvider;
  private final javax.inject.Provider<ShareConfigurationRepository> shareConfigurationRepositoryProvider;
  private final javax.inject.Provider<AnalyticsUseCase> analyticsUseCaseProvider;
  private final javax.inject.Provider<UserHelpInfoRepository> userHelpInfoRepositoryProvider;
  private final javax.inject.Provider<UserPhotoRepository> userPhotoRepositoryProvider;
  private final javax.inject.Provider<NewViaPassRepository> newViaPassRepositoryProvider;

  /**
   * Only stores the providers; nothing is requested from them until injectMembers runs.
   */
  public LoggedInActivityMembersInjector(javax.inject.Provider<AccountStore> accountStoreProvider, javax.inject.Provider<DialogManager> dialogManagerProvider, javax.inject.Provider<CityRepository> cityRepositoryProvider, javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider, javax.inject.Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider, javax.inject.Provider<LocalRiderConfigurationRepository> localRiderConfigurationRepositoryProvider, javax.inject.Provider<LoginEmailRepository> loginEmailRepositoryProvider, javax.inject.Provider<MainActionsRepository> mainActionsRepositoryProvider, javax.inject.Provider<RideDetailsRepository> rideDetailsRepositoryProvider, javax.inject.Provider<RideRepository> rideRepositoryProvider, javax.inject.Provider<RiderConfigurationRepository> riderConfigurationRepositoryProvider, javax.inject.Provider<SettingsManager> settingsManagerProvider, javax.inject.Provider<ShareConfigurationRepository> shareConfigurationRepositoryProvider, javax.inject.Provider<AnalyticsUseCase> analyticsUseCaseProvider, javax.inject.Provider<UserHelpInfoRepository> userHelpInfoRepositoryProvider, javax.inject.Provider<UserPhotoRepository> userPhotoRepositoryProvider, javax.inject.Provider<NewViaPassRepository> newViaPassRepositoryProvider) {
    this.accountStoreProvider = accountStoreProvider;
    this.dialogManagerProvider = dialogManagerProvider;
    this.cityRepositoryProvider = cityRepositoryProvider;
    this.credentialsRepositoryProvider = credentialsRepositoryProvider;
    this.localFeatureToggleRepositoryProvider = localFeatureToggleRepositoryProvider;
    this.localRiderConfigurationRepositoryProvider = localRiderConfigurationRepositoryProvider;
    this.loginEmailRepositoryProvider = loginEmailRepositoryProvider;
    this.mainActionsRepositoryProvider = mainActionsRepositoryProvider;
    this.rideDetailsRepositoryProvider = rideDetailsRepositoryProvider;
    this.rideRepositoryProvider = rideRepositoryProvider;
    this.riderConfigurationRepositoryProvider = riderConfigurationRepositoryProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.shareConfigurationRepositoryProvider = shareConfigurationRepositoryProvider;
    this.analyticsUseCaseProvider = analyticsUseCaseProvider;
    this.userHelpInfoRepositoryProvider = userHelpInfoRepositoryProvider;
    this.userPhotoRepositoryProvider = userPhotoRepositoryProvider;
    this.newViaPassRepositoryProvider = newViaPassRepositoryProvider;
  }

  /**
   * Each line pairs one provider with its setter, in field-declaration order. Example: calling
   * this twice replaces all seventeen fields with the values of a second round of get() calls.
   */
  @Override
  public void injectMembers(RiderActivity instance) {
    injectAccountManager(instance, accountStoreProvider.get());
    injectDialogManager(instance, dialogManagerProvider.get());
    injectCityUseCase(instance, cityRepositoryProvider.get());
    injectCredentialsRepository(instance, credentialsRepositoryProvider.get());
    injectFeatureToggleRepository(instance, localFeatureToggleRepositoryProvider.get());
    injectRiderConfigurationRepository(instance, localRiderConfigurationRepositoryProvider.get());
    injectLoginEmailRepository(instance, loginEmailRepositoryProvider.get());
    injectMainActionsRepository(instance, mainActionsRepositoryProvider.get());
    injectRideDetailsRepository(instance, rideDetailsRepositoryProvider.get());
    injectRideRepository(instance, rideRepositoryProvider.get());
    injectCommonRepository(instance, riderConfigurationRepositoryProvider.get());
    injectSessionManager(instance, settingsManagerProvider.get());
    injectShareConfigurationRepository(instance, shareConfigurationRepositoryProvider.get());
    injectAnalyticsUseCase(instance, analyticsUseCaseProvider.get());
    injectUserHelpInfoRepository(instance, userHelpInfoRepositoryProvider.get());
    injectUserPhotoRepository(instance, userPhotoRepositoryProvider.get());
    injectNewViaPassRepository(instance, newViaPassRepositoryProvider.get());
  }

  /**
   * Assigns the accountStore field; the setter name does not match it, so search by field when
   * tracing uses.
   */
  public static void injectAccountManager(RiderActivity instance, AccountStore accountStore) {
    instance.accountStore = accountStore;
  }

  /**
   * Assigns dialogManager with no check, so a null argument is stored as is, as in every setter
   * here.
   */
  public static void injectDialogManager(RiderActivity instance, DialogManager dialogManager) {
    instance.dialogManager = dialogManager;
  }

  /**
   * Assigns cityRepository, a CityRepository, though the setter is named after a use case.
   */
  public static void injectCityUseCase(RiderActivity instance, CityRepository cityRepository) {
    instance.cityRepository = cityRepository;
  }

  /**
   * Assigns credentialsRepository; the setter name and field agree here.
   */
  public static void injectCredentialsRepository(RiderActivity instance,
      CredentialsRepository credentialsRepository) {
    instance.credentialsRepository = credentialsRepository;
  }

  /**
   * Assigns localFeatureToggleRepository; the setter name drops the Local prefix.
   */
  public static void injectFeatureToggleRepository(RiderActivity instance,
      LocalFeatureToggleRepository localFeatureToggleRepository) {
    instance.localFeatureToggleRepository = localFeatureToggleRepository;
  }

  /**
   * Assigns localRiderConfigurationRepository; riderConfigurationRepository is a separate field
   * set by injectCommonRepository, so keep the two apart when rewiring.
   */
  public static void injectRiderConfigurationRepository(RiderActivity instance,
      LocalRiderConfigurationRepository localRiderConfigurationRepository) {
    instance.localRiderConfigurationRepository = localRiderConfigurationRepository;
  }

  /**
   * Assigns loginEmailRepository from the value its provider supplied.
   */
  public static void injectLoginEmailRepository(RiderActivity instance,
      LoginEmailRepository loginEmailRepository) {
    instance.loginEmailRepository = loginEmailRepository;
  }

  /**
   * Assigns mainActionsRepository from the value its provider supplied.
   */
  public static void injectMainActionsRepository(RiderActivity instance,
      MainActionsRepository mainActionsRepository) {
    instance.mainActionsRepository = mainActionsRepository;
  }

  /**
   * Assigns rideDetailsRepository, distinct from the rideRepository field set next.
   */
  public static void injectRideDetailsRepository(RiderActivity instance,
      RideDetailsRepository rideDetailsRepository) {
    instance.rideDetailsRepository = rideDetailsRepository;
  }

  /**
   * Assigns rideRepository, distinct from rideDetailsRepository.
   */
  public static void injectRideRepository(RiderActivity instance, RideRepository rideRepository) {
    instance.rideRepository = rideRepository;
  }

  /**
   * Assigns riderConfigurationRepository, fed from riderConfigurationRepositoryProvider in
   * injectMembers, despite the setter's common-repository name.
   */
  public static void injectCommonRepository(RiderActivity instance,
      RiderConfigurationRepository riderConfigurationRepository) {
    instance.riderConfigurationRepository = riderConfigurationRepository;
  }

  /**
   * Assigns settingsManager, a SettingsManager, although the setter name mentions a session
   * manager.
   */
  public static void injectSessionManager(RiderActivity instance, SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }

  /**
   * Assigns shareConfigurationRepository from the value its provider supplied.
   */
  public static void injectShareConfigurationRepository(RiderActivity instance,
      ShareConfigurationRepository shareConfigurationRepository) {
    instance.shareConfigurationRepository = shareConfigurationRepository;
  }

  /**
   * Assigns analyticsUseCase, the only use case type among the seventeen fields.
   */
  public static void injectAnalyticsUseCase(RiderActivity instance,
      AnalyticsUseCase analyticsUseCase) {
    instance.analyticsUseCase = analyticsUseCase;
  }

  /**
   * Assigns userHelpInfoRepository from the value its provider supplied.
   */
  public static void injectUserHelpInfoRepository(RiderActivity instance,
      UserHelpInfoRepository userHelpInfoRepository) {
    instance.userHelpInfoRepository = userHelpInfoRepository;
  }

  /**
   * Assigns userPhotoRepository from the value its provider supplied.
   */
  public static void injectUserPhotoRepository(RiderActivity instance,
      UserPhotoRepository userPhotoRepository) {
    instance.userPhotoRepository = userPhotoRepository;
  }

  /**
   * Last of the setters and last in injectMembers, so newViaPassRepository is set after all other
   * fields.
   */
  public static void injectNewViaPassRepository(RiderActivity instance,
      NewViaPassRepository newViaPassRepository) {
    instance.newViaPassRepository = newViaPassRepository;
  }
}
