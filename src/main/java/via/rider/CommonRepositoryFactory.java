package via.rider;

import android.content.Context;

import via.rider.features.city.CityRepository;
import via.rider.features.common.repository.FeatureTogglesRepository;

/**
 * Supplies the FeatureTogglesRepository that AppModule.provideCommonRepository builds from the
 * context and CityRepository.
 */
public final class CommonRepositoryFactory implements dagger.internal.e<FeatureTogglesRepository> {
  public static FeatureTogglesRepository provideCommonRepository(AppModule instance, Context context,
      CityRepository cityRepository) {
    return dagger.internal.h.d(instance.provideCommonRepository(context, cityRepository));
  }
}
