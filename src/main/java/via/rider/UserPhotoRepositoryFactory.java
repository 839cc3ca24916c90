package via.rider;

import android.content.Context;

import via.rider.repository.UserPhotoRepository;

/**
 * Supplies the UserPhotoRepository that AppModule builds from the context.
 */
public final class UserPhotoRepositoryFactory implements dagger.internal.e<UserPhotoRepository> {
  public static UserPhotoRepository provideUserPhotoRepository(AppModule instance, Context context) {
    return dagger.internal.h.d(instance.provideUserPhotoRepository(context));
  }
}
