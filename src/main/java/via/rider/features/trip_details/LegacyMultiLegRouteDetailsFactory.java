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

/**
 * The TripDetailsMapper taken here is the type that TripDetailsMapperWithSettingsFactory provides,
 * not the TripDetailsNotificationsMapper from TripDetailsMapperFactory. All six dependencies go to
 * the module unchanged.
 */
public final class LegacyMultiLegRouteDetailsFactory implements Factory<GetTripRouteDetailsFromLegacyMultiLegApi> {
  public static GetTripRouteDetailsFromLegacyMultiLegApi provideLegacyMultiLegRouteDetails(
      TripDetailsModule module, TripDetailsMapper tripDetailsMapper, CityRepository cityRepository,
      CredentialsRepository credentialsRepository, ClientUtil clientUtil,
      WebVerificationRepository webVerificationRepository,
      MultiLegRepository multiLegRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideLegacyMultiLegRouteDetails(tripDetailsMapper, cityRepository, credentialsRepository, clientUtil, webVerificationRepository, multiLegRepository));
  }
}
