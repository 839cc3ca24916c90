/*
 * Provides a FeatureTogglesRepository, obtained from AppModule.provideCommonRepository with a
 * Context and a CityRepository. Both come from providers read at call time, so the CityRepository
 * binding must be satisfiable whenever this one is requested.
 */
package via.rider;

import android.content.Context;

import via.rider.features.city.CityRepository;
import via.rider.features.common.repository.FeatureTogglesRepository;

public final class CommonRepositoryFactory implements dagger.internal.Factory<FeatureTogglesRepository> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;
  /**
   * The city repository the toggles repository is built on, resolved only inside get().
   */
  private final javax.inject.Provider<CityRepository> cityRepositoryProvider;

  public CommonRepositoryFactory(AppModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<CityRepository> cityRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cityRepositoryProvider = cityRepositoryProvider;
  }

  @Override
  public FeatureTogglesRepository get() {
    // Context is requested before CityRepository, which matches the parameter order of the module
    // method.
    return provideCommonRepository(module, contextProvider.get(), cityRepositoryProvider.get());
  }

  public static FeatureTogglesRepository provideCommonRepository(AppModule instance, Context context,
      CityRepository cityRepository) {
    // NullPointerException on a null result.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCommonRepository(context, cityRepository));
  }
}
