package via.rider;

import android.content.Context;

import via.rider.features.authentication.AuthenticationClient;

/**
 * Supplies AuthenticationClient, which LoginPresenterFactory takes as an input.
 */
public final class AuthenticationFactory implements dagger.internal.e<AuthenticationClient> {
  public static AuthenticationClient provideAuthentication(AppModule instance, Context context) {
    return dagger.internal.h.d(instance.provideAuthenticationClient(context));
  }
}
