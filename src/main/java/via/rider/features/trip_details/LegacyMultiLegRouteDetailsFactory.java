/*
 * Builds the GetTripRouteDetailsFromLegacyMultiLegApi use case for Dagger. get resolves six
 * dependencies: a TripDetailsMapper, CityRepository, CredentialsRepository, ClientUtil,
 * WebVerificationRepository and MultiLegRepository. It hands them, with the TripDetailsModule, to
 * the static provide method. That method forwards them in the same order to
 * provideLegacyMultiLegRouteDetails and throws if the module returns null. TripDetailsMapper and
 * MultiLegRepository are the types that TripDetailsMapperWithSettingsFactory and
 * MultiLegRepositoryFactory in this package produce.
 */
package via.rider.features.trip_details;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.activities.multileg.MultiLegRepository;
import via.rider.activities.multileg.usecase.GetTripRouteDetailsFromLegacyMultiLegApi;
import via.rider.features.city.CityRepository;
import via.rider.features.trip_details.mapper.TripDetailsMapper;
import via.rider.features.web_verification.repository.WebVerificationRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.ClientUtil;

public final class LegacyMultiLegRouteDetailsFactory implements Factory<GetTripRouteDetailsFromLegacyMultiLegApi> {
  private final TripDetailsModule module;
  /**
   * Each provider is read once per get. Whether use cases from separate calls share dependencies
   * depends on the providers' scopes.
   */
  private final javax.inject.Provider<TripDetailsMapper> tripDetailsMapperProvider;
  private final javax.inject.Provider<CityRepository> cityRepositoryProvider;
  private final javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider;
  private final javax.inject.Provider<ClientUtil> clientUtilProvider;
  private final javax.inject.Provider<WebVerificationRepository> webVerificationRepositoryProvider;
  private final javax.inject.Provider<MultiLegRepository> multiLegRepositoryProvider;

  public LegacyMultiLegRouteDetailsFactory(TripDetailsModule module, javax.inject.Provider<TripDetailsMapper> tripDetailsMapperProvider, javax.inject.Provider<CityRepository> cityRepositoryProvider, javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider, javax.inject.Provider<ClientUtil> clientUtilProvider, javax.inject.Provider<WebVerificationRepository> webVerificationRepositoryProvider, javax.inject.Provider<MultiLegRepository> multiLegRepositoryProvider) {
    this.module = module;
    this.tripDetailsMapperProvider = tripDetailsMapperProvider;
    this.cityRepositoryProvider = cityRepositoryProvider;
    this.credentialsRepositoryProvider = credentialsRepositoryProvider;
    this.clientUtilProvider = clientUtilProvider;
    this.webVerificationRepositoryProvider = webVerificationRepositoryProvider;
    this.multiLegRepositoryProvider = multiLegRepositoryProvider;
  }

  @Override
  public GetTripRouteDetailsFromLegacyMultiLegApi get() {
    // The six providers are read left to right, mapper first, before the module is called.
    return provideLegacyMultiLegRouteDetails(module, tripDetailsMapperProvider.get(), cityRepositoryProvider.get(), credentialsRepositoryProvider.get(), clientUtilProvider.get(), webVerificationRepositoryProvider.get(), multiLegRepositoryProvider.get());
  }

  public static GetTripRouteDetailsFromLegacyMultiLegApi provideLegacyMultiLegRouteDetails(
      TripDetailsModule module, TripDetailsMapper tripDetailsMapper, CityRepository cityRepository,
      CredentialsRepository credentialsRepository, ClientUtil clientUtil,
      WebVerificationRepository webVerificationRepository,
      MultiLegRepository multiLegRepository) {
    // The static form lets callers that already hold built instances skip the providers entirely.
    return Preconditions.checkNotNullFromProvides(module.provideLegacyMultiLegRouteDetails(tripDetailsMapper, cityRepository, credentialsRepository, clientUtil, webVerificationRepository, multiLegRepository));
  }
}
