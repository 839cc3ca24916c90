package via.rider;

import android.content.Context;

import via.rider.repository.LoginEmailRepository;

/**
 * Supplies the LoginEmailRepository that AppModule builds from the context.
 */
public final class LoginEmailRepositoryFactory implements dagger.internal.e<LoginEmailRepository> {
  public static LoginEmailRepository provideLoginEmailRepository(AppModule instance,
      Context context) {
    return dagger.internal.h.d(instance.provideLoginEmailRepository(context));
  }
}
