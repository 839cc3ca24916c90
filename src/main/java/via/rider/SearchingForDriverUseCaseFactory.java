package via.rider;

import via.rider.activities.searchingfordriver.usecase.SearchingForDriverUseCase;
import via.rider.repository.RideInfoRepository;

/**
 * Builds SearchingForDriverUseCase on RideInfoRepository, the type RideInfoRepositoryFactory
 * supplies.
 */
public final class SearchingForDriverUseCaseFactory implements dagger.internal.e<SearchingForDriverUseCase> {
  public static SearchingForDriverUseCase provideSearchingForDriverUseCase(AppModule instance,
      RideInfoRepository rideInfoRepository) {
    return dagger.internal.h.d(instance.provideSearchingForDriverUseCase(rideInfoRepository));
  }
}
