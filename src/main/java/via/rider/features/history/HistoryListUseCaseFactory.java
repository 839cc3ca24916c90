/*
 * Builds a HistoryListUseCase for Dagger by pulling an Application, CredentialsRepository,
 * CityRepository and ClientUtil from their providers and passing them to the module's
 * provideHistoryListUseCase. The instance get() and the static method share that one path: get()
 * resolves the providers, and the static method delegates to the module and rejects a null result
 * through Preconditions.checkNotNullFromProvides.
 */
package via.rider.features.history;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityRepository;
import via.rider.features.history.list.domain.HistoryListUseCase;
import via.rider.repository.CredentialsRepository;
import via.rider.util.ClientUtil;

public final class HistoryListUseCaseFactory implements Factory<HistoryListUseCase> {
    private final HistoryListModule module;
    private final javax.inject.Provider<Application> applicationProvider;
    private final javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider;
    private final javax.inject.Provider<CityRepository> cityRepositoryProvider;
    private final javax.inject.Provider<ClientUtil> clientUtilProvider;

    public HistoryListUseCaseFactory(HistoryListModule module, javax.inject.Provider<Application> applicationProvider, javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider, javax.inject.Provider<CityRepository> cityRepositoryProvider, javax.inject.Provider<ClientUtil> clientUtilProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.credentialsRepositoryProvider = credentialsRepositoryProvider;
        this.cityRepositoryProvider = cityRepositoryProvider;
        this.clientUtilProvider = clientUtilProvider;
    }

    @Override
    public HistoryListUseCase get() {
        // Every call asks each provider again, so whether the dependencies are shared between use
        // cases depends on how those providers are scoped, not on this factory.
        return provideHistoryListUseCase(module, applicationProvider.get(), credentialsRepositoryProvider.get(), cityRepositoryProvider.get(), clientUtilProvider.get());
    }

    public static HistoryListUseCase provideHistoryListUseCase(HistoryListModule historyListModule, Application application, CredentialsRepository credentialsRepository, CityRepository cityRepository, ClientUtil clientUtil) {
        // Static so it can be called without a factory instance. A null from the module fails here
        // instead of reaching the code that injects the use case.
        return Preconditions.checkNotNullFromProvides(historyListModule.provideHistoryListUseCase(application, credentialsRepository, cityRepository, clientUtil));
    }
}
