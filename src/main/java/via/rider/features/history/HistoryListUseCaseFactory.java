package via.rider.features.history;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityRepository;
import via.rider.features.history.list.domain.HistoryListUseCase;
import via.rider.repository.CredentialsRepository;
import via.rider.util.ClientUtil;

public final class HistoryListUseCaseFactory implements Factory<HistoryListUseCase> {
    public static HistoryListUseCase provideHistoryListUseCase(HistoryListModule historyListModule, Application application, CredentialsRepository credentialsRepository, CityRepository cityRepository, ClientUtil clientUtil) {
        // checkNotNullFromProvides throws if the module's provider returns null, so
        // HistoryListModule.provideHistoryListUseCase must never return null.
        return Preconditions.checkNotNullFromProvides(historyListModule.provideHistoryListUseCase(application, credentialsRepository, cityRepository, clientUtil));
    }
}
