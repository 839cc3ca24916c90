/*
 * Dagger factory that obtains a UserHelpInfoRepository by asking a UserHelpInfoRepositoryProvider
 * to build one from the application Context. Unlike the module-backed factories, the object
 * holding the provide method is itself resolved from instanceProvider on every get() instead of
 * being stored as a field.
 */
package via.rider.features.profile;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.UserHelpInfoRepository;

public final class UserHelpInfoRepositoryFactory implements Factory<UserHelpInfoRepository> {
  private final javax.inject.Provider<UserHelpInfoRepositoryProvider> instanceProvider;
  private final javax.inject.Provider<Context> applicationContextProvider;

  public UserHelpInfoRepositoryFactory(javax.inject.Provider<UserHelpInfoRepositoryProvider> instanceProvider, javax.inject.Provider<Context> applicationContextProvider) {
    this.instanceProvider = instanceProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public UserHelpInfoRepository get() {
    return userHelpInfoRepository(instanceProvider.get(), applicationContextProvider.get());
  }

  public static UserHelpInfoRepository userHelpInfoRepository(
      UserHelpInfoRepositoryProvider instance, Context applicationContext) {
    // A null repository from provideUserHelpInfoRepository throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideUserHelpInfoRepository(applicationContext));
  }
}
