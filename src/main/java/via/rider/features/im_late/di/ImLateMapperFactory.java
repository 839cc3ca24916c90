/*
 * Builds ImLateMapper for Dagger: get() fetches a LocalFeatureToggleRepository and passes it to
 * the stored ImLateModule's provider method, rejecting a null result with NullPointerException.
 */
package via.rider.features.im_late.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.im_late.mapper.ImLateMapper;
import via.rider.repository.LocalFeatureToggleRepository;

public final class ImLateMapperFactory implements Factory<ImLateMapper> {
  private final ImLateModule module;
  private final javax.inject.Provider<LocalFeatureToggleRepository> toggleRepositoryProvider;

  public ImLateMapperFactory(ImLateModule module, javax.inject.Provider<LocalFeatureToggleRepository> toggleRepositoryProvider) {
    this.module = module;
    this.toggleRepositoryProvider = toggleRepositoryProvider;
  }

  @Override
  public ImLateMapper get() {
    return provideImLateMapper(module, toggleRepositoryProvider.get());
  }

  /**
   * It reads no fields, so it can be called with an already obtained repository without building
   * the factory.
   */
  public static ImLateMapper provideImLateMapper(ImLateModule instance,
      LocalFeatureToggleRepository toggleRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideImLateMapper(toggleRepository));
  }
}
