/*
 * Provides the UserPhotoRepository that AppModule builds from the Context its provider yields.
 */
package via.rider;

import android.content.Context;

import via.rider.repository.UserPhotoRepository;

public final class UserPhotoRepositoryFactory implements dagger.internal.Factory<UserPhotoRepository> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public UserPhotoRepositoryFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserPhotoRepository get() {
    // Each call reads the Context provider and calls the module again; the factory caches nothing.
    return provideUserPhotoRepository(module, contextProvider.get());
  }

  public static UserPhotoRepository provideUserPhotoRepository(AppModule instance, Context context) {
    // A null repository raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideUserPhotoRepository(context));
  }
}
