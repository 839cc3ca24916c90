package via.rider;

import android.content.Context;

import via.rider.repository.AuthErrorRepository;

/**
 * Supplies the AuthErrorRepository that AppModule builds from the context.
 */
public final class AuthErrorRepositoryFactory implements dagger.internal.e<AuthErrorRepository> {
  public static AuthErrorRepository provideAuthErrorRepository(AppModule instance, Context context) {
    return dagger.internal.h.d(instance.provideAuthErrorRepository(context));
  }
}
