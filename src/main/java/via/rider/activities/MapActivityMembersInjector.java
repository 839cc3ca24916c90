/*
 * Dagger members injector for MapActivity that supplies thirteen dependencies: use cases for
 * payments, navigation, zoom, van routes and common work, plus navigators, repositories, a drawer
 * adapter and helpers. The constructor only stores providers; injectMembers calls each get() once
 * and hands the value to a public static setter that assigns one field. Some setter names differ
 * from the field they set, for example injectNavigationDrawer sets announcementDisplayer and
 * injectPaymentProviderGateway sets paymentProvider, so trace by field. All target fields must be
 * visible within this package.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.activities.multileg.MultiLegRepository;
import via.rider.features.common.StateMachineDrawerAdapter;
import via.rider.features.common.accessibility.AccessibilityVisibilityHelper;
import via.rider.features.common.drawer.AnnouncementDisplayer;
import via.rider.features.common.use_case.CommonUseCase;
import via.rider.features.dialog.ProposalDialogNavigator;
import via.rider.features.feedback.FeedbackDialogManager;
import via.rider.features.navigation.NavigationUseCase;
import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.features.van_route.VanRouteUseCase;
import via.rider.features.zoom_button.usecase.ZoomButtonCameraUpdateUseCase;
import via.rider.repository.RiderConsentStatusRepository;

public final class MapActivityMembersInjector implements MembersInjector<MapActivity> {
  /**
   * Thirteen providers, one per MapActivity field, stored in the same order as the constructor
   * parameters.
   */
  private final javax.inject.Provider<AccessibilityVisibilityHelper> accessibilityVisibilityHelperProvider;
  private final javax.inject.Provider<ConfirmPaymentUseCase> confirmPaymentUseCaseProvider;
  private final javax.inject.Provider<CommonUseCase> commonUseCaseProvider;
  private final javax.inject.Provider<AnnouncementDisplayer> announcementDisplayerProvider;
  private final javax.inject.Provider<FeedbackDialogManager> feedbackDialogManagerProvider;
  private final javax.inject.Provider<ZoomButtonCameraUpdateUseCase> zoomButtonCameraUpdateUseCaseProvider;
  private final javax.inject.Provider<RiderConsentStatusRepository> riderConsentStatusRepositoryProvider;
  private final javax.inject.Provider<MultiLegRepository> multiLegRepositoryProvider;
  private final javax.inject.Provider<NavigationUseCase> navigationUseCaseProvider;
  private final javax.inject.Provider<PaymentProvider> paymentProviderProvider;
  private final javax.inject.Provider<ProposalDialogNavigator> proposalDialogNavigatorProvider;
  private final javax.inject.Provider<StateMachineDrawerAdapter> drawerAdapterProvider;
  private final javax.inject.Provider<VanRouteUseCase> vanRouteUseCaseProvider;

  /**
   * Only stores the providers; nothing is requested from them here.
   */
  public MapActivityMembersInjector(javax.inject.Provider<AccessibilityVisibilityHelper> accessibilityVisibilityHelperProvider, javax.inject.Provider<ConfirmPaymentUseCase> confirmPaymentUseCaseProvider, javax.inject.Provider<CommonUseCase> commonUseCaseProvider, javax.inject.Provider<AnnouncementDisplayer> announcementDisplayerProvider, javax.inject.Provider<FeedbackDialogManager> feedbackDialogManagerProvider, javax.inject.Provider<ZoomButtonCameraUpdateUseCase> zoomButtonCameraUpdateUseCaseProvider, javax.inject.Provider<RiderConsentStatusRepository> riderConsentStatusRepositoryProvider, javax.inject.Provider<MultiLegRepository> multiLegRepositoryProvider, javax.inject.Provider<NavigationUseCase> navigationUseCaseProvider, javax.inject.Provider<PaymentProvider> paymentProviderProvider, javax.inject.Provider<ProposalDialogNavigator> proposalDialogNavigatorProvider, javax.inject.Provider<StateMachineDrawerAdapter> drawerAdapterProvider, javax.inject.Provider<VanRouteUseCase> vanRouteUseCaseProvider) {
    this.accessibilityVisibilityHelperProvider = accessibilityVisibilityHelperProvider;
    this.confirmPaymentUseCaseProvider = confirmPaymentUseCaseProvider;
    this.commonUseCaseProvider = commonUseCaseProvider;
    this.announcementDisplayerProvider = announcementDisplayerProvider;
    this.feedbackDialogManagerProvider = feedbackDialogManagerProvider;
    this.zoomButtonCameraUpdateUseCaseProvider = zoomButtonCameraUpdateUseCaseProvider;
    this.riderConsentStatusRepositoryProvider = riderConsentStatusRepositoryProvider;
    this.multiLegRepositoryProvider = multiLegRepositoryProvider;
    this.navigationUseCaseProvider = navigationUseCaseProvider;
    this.paymentProviderProvider = paymentProviderProvider;
    this.proposalDialogNavigatorProvider = proposalDialogNavigatorProvider;
    this.drawerAdapterProvider = drawerAdapterProvider;
    this.vanRouteUseCaseProvider = vanRouteUseCaseProvider;
  }

  /**
   * Fields are set in field-declaration order; repeating the call overwrites all thirteen with
   * values from new get() calls.
   */
  @Override
  public void injectMembers(MapActivity instance) {
    injectAccessibilityVisibilityHelper(instance, accessibilityVisibilityHelperProvider.get());
    injectConfirmPaymentUseCase(instance, confirmPaymentUseCaseProvider.get());
    injectCommonUseCase(instance, commonUseCaseProvider.get());
    injectNavigationDrawer(instance, announcementDisplayerProvider.get());
    injectFeedbackDialogManager(instance, feedbackDialogManagerProvider.get());
    injectZoomButtonUseCase(instance, zoomButtonCameraUpdateUseCaseProvider.get());
    injectConsentStatusRepository(instance, riderConsentStatusRepositoryProvider.get());
    injectMultiLegRepository(instance, multiLegRepositoryProvider.get());
    injectNavigationUseCase(instance, navigationUseCaseProvider.get());
    injectPaymentProviderGateway(instance, paymentProviderProvider.get());
    injectProposalNavigator(instance, proposalDialogNavigatorProvider.get());
    injectDrawerAdapter(instance, drawerAdapterProvider.get());
    injectVanRouteUseCase(instance, vanRouteUseCaseProvider.get());
  }

  /**
   * Assigns accessibilityVisibilityHelper; a null argument is stored unchecked.
   */
  public static void injectAccessibilityVisibilityHelper(MapActivity instance,
      AccessibilityVisibilityHelper accessibilityVisibilityHelper) {
    instance.accessibilityVisibilityHelper = accessibilityVisibilityHelper;
  }

  /**
   * Assigns confirmPaymentUseCase, the payment confirmation use case field.
   */
  public static void injectConfirmPaymentUseCase(MapActivity instance,
      ConfirmPaymentUseCase confirmPaymentUseCase) {
    instance.confirmPaymentUseCase = confirmPaymentUseCase;
  }

  /**
   * Assigns commonUseCase from its provider's value.
   */
  public static void injectCommonUseCase(MapActivity instance, CommonUseCase commonUseCase) {
    instance.commonUseCase = commonUseCase;
  }

  /**
   * Assigns announcementDisplayer, an AnnouncementDisplayer, although the setter is named after a
   * navigation drawer.
   */
  public static void injectNavigationDrawer(MapActivity instance,
      AnnouncementDisplayer announcementDisplayer) {
    instance.announcementDisplayer = announcementDisplayer;
  }

  /**
   * Assigns feedbackDialogManager from its provider's value.
   */
  public static void injectFeedbackDialogManager(MapActivity instance,
      FeedbackDialogManager feedbackDialogManager) {
    instance.feedbackDialogManager = feedbackDialogManager;
  }

  /**
   * Assigns zoomButtonCameraUpdateUseCase; the setter name omits the camera-update part.
   */
  public static void injectZoomButtonUseCase(MapActivity instance,
      ZoomButtonCameraUpdateUseCase zoomButtonCameraUpdateUseCase) {
    instance.zoomButtonCameraUpdateUseCase = zoomButtonCameraUpdateUseCase;
  }

  /**
   * Assigns riderConsentStatusRepository; the setter name leaves out the Rider prefix.
   */
  public static void injectConsentStatusRepository(MapActivity instance,
      RiderConsentStatusRepository riderConsentStatusRepository) {
    instance.riderConsentStatusRepository = riderConsentStatusRepository;
  }

  /**
   * Assigns multiLegRepository from its provider's value.
   */
  public static void injectMultiLegRepository(MapActivity instance,
      MultiLegRepository multiLegRepository) {
    instance.multiLegRepository = multiLegRepository;
  }

  /**
   * Assigns navigationUseCase from its provider's value.
   */
  public static void injectNavigationUseCase(MapActivity instance,
      NavigationUseCase navigationUseCase) {
    instance.navigationUseCase = navigationUseCase;
  }

  /**
   * Assigns paymentProvider, a PaymentProvider; the Gateway in the setter name has no matching
   * field.
   */
  public static void injectPaymentProviderGateway(MapActivity instance,
      PaymentProvider paymentProvider) {
    instance.paymentProvider = paymentProvider;
  }

  /**
   * Assigns proposalDialogNavigator; the setter name drops the Dialog part.
   */
  public static void injectProposalNavigator(MapActivity instance,
      ProposalDialogNavigator proposalDialogNavigator) {
    instance.proposalDialogNavigator = proposalDialogNavigator;
  }

  /**
   * Assigns drawerAdapter, a StateMachineDrawerAdapter, from drawerAdapterProvider.
   */
  public static void injectDrawerAdapter(MapActivity instance,
      StateMachineDrawerAdapter drawerAdapter) {
    instance.drawerAdapter = drawerAdapter;
  }

  /**
   * Assigns vanRouteUseCase, the last field set by injectMembers.
   */
  public static void injectVanRouteUseCase(MapActivity instance, VanRouteUseCase vanRouteUseCase) {
    instance.vanRouteUseCase = vanRouteUseCase;
  }
}
