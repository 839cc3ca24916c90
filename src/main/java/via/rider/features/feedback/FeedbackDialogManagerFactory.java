/*
 * Dagger factory for FeedbackDialogManager, built by FeedbackModule from five repositories:
 * credentials, ride, last feedback, ride feedback SQL storage and user help info. Each repository
 * arrives through its own provider, held from construction and queried only when get runs. The
 * static helper takes already-resolved repositories, calls the module's create method with them in
 * the same order, and passes the result through Dagger's null check. A null manager therefore
 * throws instead of being injected.
 */
package via.rider.features.feedback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.CredentialsRepository;
import via.rider.repository.LastFeedbackRepository;
import via.rider.repository.RideFeedbackSQLRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.UserHelpInfoRepository;

public final class FeedbackDialogManagerFactory implements Factory<FeedbackDialogManager> {
    private final FeedbackModule module;
    private final javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider;
    private final javax.inject.Provider<RideRepository> rideRepositoryProvider;
    private final javax.inject.Provider<LastFeedbackRepository> lastFeedbackRepositoryProvider;
    private final javax.inject.Provider<RideFeedbackSQLRepository> rideFeedbackSQLRepositoryProvider;
    private final javax.inject.Provider<UserHelpInfoRepository> userHelpInfoRepositoryProvider;

    public FeedbackDialogManagerFactory(FeedbackModule module, javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider, javax.inject.Provider<RideRepository> rideRepositoryProvider, javax.inject.Provider<LastFeedbackRepository> lastFeedbackRepositoryProvider, javax.inject.Provider<RideFeedbackSQLRepository> rideFeedbackSQLRepositoryProvider, javax.inject.Provider<UserHelpInfoRepository> userHelpInfoRepositoryProvider) {
        this.module = module;
        this.credentialsRepositoryProvider = credentialsRepositoryProvider;
        this.rideRepositoryProvider = rideRepositoryProvider;
        this.lastFeedbackRepositoryProvider = lastFeedbackRepositoryProvider;
        this.rideFeedbackSQLRepositoryProvider = rideFeedbackSQLRepositoryProvider;
        this.userHelpInfoRepositoryProvider = userHelpInfoRepositoryProvider;
    }

    @Override
    public FeedbackDialogManager get() {
        // Providers are resolved left to right in the order the module expects, so a failure while
        // creating any repository aborts before the module is called.
        return provideFeedbackDialogManager(module, credentialsRepositoryProvider.get(), rideRepositoryProvider.get(), lastFeedbackRepositoryProvider.get(), rideFeedbackSQLRepositoryProvider.get(), userHelpInfoRepositoryProvider.get());
    }

    /**
     * The argument order must match createFeedbackDialogManager, since several parameters are
     * repositories that are easy to swap when the module signature changes.
     */
    public static FeedbackDialogManager provideFeedbackDialogManager(FeedbackModule instance,
                                                                     CredentialsRepository credentialsRepository, RideRepository rideRepository,
                                                                     LastFeedbackRepository lastFeedbackRepository,
                                                                     RideFeedbackSQLRepository rideFeedbackSQLRepository,
                                                                     UserHelpInfoRepository userHelpInfoRepository) {
        return Preconditions.checkNotNullFromProvides(instance.createFeedbackDialogManager(credentialsRepository, rideRepository, lastFeedbackRepository, rideFeedbackSQLRepository, userHelpInfoRepository));
    }
}
