package via.rider.features.im_late.di;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.im_late.mapper.ImLateMapper;
import via.rider.repository.LocalFeatureToggleRepository;

public final class ImLateMapperFactory implements e<ImLateMapper> {
  /**
   * The mapper comes from the supplied module and gets only the local feature toggle repository.
   */
  public static ImLateMapper provideImLateMapper(ImLateModule instance,
      LocalFeatureToggleRepository toggleRepository) {
    return h.d(instance.provideImLateMapper(toggleRepository));
  }
}
