package via.rider;

import android.content.Context;

import via.rider.repository.UserInfoRepository;

/**
 * Supplies the UserInfoRepository that AppModule builds from the context.
 */
public final class UserInfoRepositoryFactory implements dagger.internal.e<UserInfoRepository> {
  public static UserInfoRepository provideUserInfoRepository(AppModule instance, Context context) {
    return dagger.internal.h.d(instance.provideUserInfoRepository(context));
  }
}
