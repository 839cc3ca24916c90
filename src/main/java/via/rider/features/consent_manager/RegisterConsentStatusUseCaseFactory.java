package via.rider.features.consent_manager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.consent_manager.usecase.RegisterConsentStatusUseCase;
import via.rider.repository.RiderConsentStatusRepository;

public final class RegisterConsentStatusUseCaseFactory implements Factory<RegisterConsentStatusUseCase> {

    /**
     * The module creates the use case around the given RiderConsentStatusRepository. No other
     * dependency is passed in.
     */
    public static RegisterConsentStatusUseCase provideRegisterConsentStatusUseCase(ConsentManagerModule instance,
                                                                                   RiderConsentStatusRepository riderConsentStatusRepository) {
        return Preconditions.d(instance.provideRegisterConsentStatusUseCase(riderConsentStatusRepository));
    }
}
