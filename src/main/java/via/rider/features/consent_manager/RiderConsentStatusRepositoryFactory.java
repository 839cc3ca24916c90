/*
 * Dagger factory that obtains a RiderConsentStatusRepository from ConsentManagerModule with no
 * further dependencies. Its static helper applies Dagger's null check, so a null repository from
 * the module throws instead of being injected.
 */
package via.rider.features.consent_manager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.RiderConsentStatusRepository;

public final class RiderConsentStatusRepositoryFactory implements Factory<RiderConsentStatusRepository> {
    private final ConsentManagerModule module;

    public RiderConsentStatusRepositoryFactory(ConsentManagerModule module) {
        this.module = module;
    }

    @Override
    public RiderConsentStatusRepository get() {
        return provideRiderConsentStatusRepository(module);
    }

    public static RiderConsentStatusRepository provideRiderConsentStatusRepository(
            ConsentManagerModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideRiderConsentStatusRepository());
    }
}
