/*
 * Dagger factory for RegisterConsentStatusUseCase. Each get call resolves a
 * RiderConsentStatusRepository from its provider and hands it to ConsentManagerModule's provide
 * method through the static helper. That helper also serves callers that already hold a
 * repository, and it throws through Dagger's null check if the module returns null.
 */
package via.rider.features.consent_manager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.consent_manager.usecase.RegisterConsentStatusUseCase;
import via.rider.repository.RiderConsentStatusRepository;

public final class RegisterConsentStatusUseCaseFactory implements Factory<RegisterConsentStatusUseCase> {
    private final ConsentManagerModule module;
    private final javax.inject.Provider<RiderConsentStatusRepository> riderConsentStatusRepositoryProvider;

    public RegisterConsentStatusUseCaseFactory(ConsentManagerModule module, javax.inject.Provider<RiderConsentStatusRepository> riderConsentStatusRepositoryProvider) {
        this.module = module;
        this.riderConsentStatusRepositoryProvider = riderConsentStatusRepositoryProvider;
    }

    @Override
    public RegisterConsentStatusUseCase get() {
        // The repository is fetched only now, so building the factory does not create the
        // repository.
        return provideRegisterConsentStatusUseCase(module, riderConsentStatusRepositoryProvider.get());
    }

    public static RegisterConsentStatusUseCase provideRegisterConsentStatusUseCase(ConsentManagerModule instance,
                                                                                   RiderConsentStatusRepository riderConsentStatusRepository) {
        return Preconditions.checkNotNullFromProvides(instance.provideRegisterConsentStatusUseCase(riderConsentStatusRepository));
    }
}
