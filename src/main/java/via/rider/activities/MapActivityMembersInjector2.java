/*
 * Sets the polygonsUseCase field of a BaseMapActivity from a Provider, taking one value per
 * injectMembers call; requestServiceBounds uses that field to fetch service polygons, so injection
 * has to happen before that request runs.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.features.service_area.usecase.GetPolygonsUseCase;

public final class MapActivityMembersInjector2 implements MembersInjector<BaseMapActivity> {
  private final javax.inject.Provider<GetPolygonsUseCase> polygonsUseCaseProvider;

  public MapActivityMembersInjector2(javax.inject.Provider<GetPolygonsUseCase> polygonsUseCaseProvider) {
    this.polygonsUseCaseProvider = polygonsUseCaseProvider;
  }

  @Override
  public void injectMembers(BaseMapActivity instance) {
    injectPolygonsUseCase(instance, polygonsUseCaseProvider.get());
  }

  public static void injectPolygonsUseCase(BaseMapActivity instance,
      GetPolygonsUseCase polygonsUseCase) {
    instance.polygonsUseCase = polygonsUseCase;
  }
}
