package via.rider.features.profile;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.UserHelpInfoRepository;

public final class UserHelpInfoRepositoryFactory implements Factory<UserHelpInfoRepository> {
  /**
   * Passes the context, named applicationContext, unchanged to UserHelpInfoRepositoryProvider.
   */
  public static UserHelpInfoRepository userHelpInfoRepository(
      UserHelpInfoRepositoryProvider instance, Context applicationContext) {
    return Preconditions.d(instance.provideUserHelpInfoRepository(applicationContext));
  }
}
