/*
 * Builds a SearchingForDriverUseCase through AppModule from the RideInfoRepository its provider
 * returns, so that repository's binding must resolve whenever the use case is requested.
 */
package via.rider;

import via.rider.activities.searchingfordriver.usecase.SearchingForDriverUseCase;
import via.rider.repository.RideInfoRepository;

public final class SearchingForDriverUseCaseFactory implements dagger.internal.Factory<SearchingForDriverUseCase> {
  private final AppModule module;
  /**
   * Read only inside get(), so constructing this factory does not build a RideInfoRepository.
   */
  private final javax.inject.Provider<RideInfoRepository> rideInfoRepositoryProvider;

  public SearchingForDriverUseCaseFactory(AppModule module, javax.inject.Provider<RideInfoRepository> rideInfoRepositoryProvider) {
    this.module = module;
    this.rideInfoRepositoryProvider = rideInfoRepositoryProvider;
  }

  @Override
  public SearchingForDriverUseCase get() {
    return provideSearchingForDriverUseCase(module, rideInfoRepositoryProvider.get());
  }

  public static SearchingForDriverUseCase provideSearchingForDriverUseCase(AppModule instance,
      RideInfoRepository rideInfoRepository) {
    // A null use case from the module raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSearchingForDriverUseCase(rideInfoRepository));
  }
}
