/*
 * Dagger factory that exposes the ProposalsRepository made by AppModule; every get() asks the
 * module again, and the static helper throws if the module returns null.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.ProposalsRepository;

public final class ProposalsRepositoryFactory implements Factory<ProposalsRepository> {
    private final AppModule module;

    public ProposalsRepositoryFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public ProposalsRepository get() {
        return provideProposalsRepository(module);
    }

    public static ProposalsRepository provideProposalsRepository(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideProposalsRepository());
    }
}
