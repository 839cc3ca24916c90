package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.ProposalsRepository;

public final class ProposalsRepositoryFactory implements Factory<ProposalsRepository> {
    /**
     * Wraps the module result and throws NullPointerException when the module returns null.
     */
    public static ProposalsRepository provideProposalsRepository(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideProposalsRepository());
    }
}
