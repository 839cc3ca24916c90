package via.rider.activities;

import dagger.b;

import via.rider.features.service_area.usecase.GetPolygonsUseCase;

public final class MapActivityMembersInjector2 implements b<BaseMapActivity> {
  /**
   * Sets polygonsUseCase directly; requestServiceBounds needs it before requesting bounds.
   */
  public static void injectPolygonsUseCase(BaseMapActivity instance,
      GetPolygonsUseCase polygonsUseCase) {
    instance.polygonsUseCase = polygonsUseCase;
  }
}
