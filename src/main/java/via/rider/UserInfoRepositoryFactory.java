/*
 * Supplies the UserInfoRepository that AppModule.provideUserInfoRepository builds from the
 * injected Context.
 */
package via.rider;

import android.content.Context;

import via.rider.repository.UserInfoRepository;

public final class UserInfoRepositoryFactory implements dagger.internal.Factory<UserInfoRepository> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public UserInfoRepositoryFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserInfoRepository get() {
    // The Context is resolved on every call, and the module is asked again.
    return provideUserInfoRepository(module, contextProvider.get());
  }

  public static UserInfoRepository provideUserInfoRepository(AppModule instance, Context context) {
    // NullPointerException if the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideUserInfoRepository(context));
  }
}
