package via.rider;

import android.content.Context;

import via.rider.util.ClientUtil;

/**
 * Supplies ClientUtil, an input to the network, credentials, heartbeat and login factories.
 */
public final class ClientUtilFactory implements dagger.internal.e<ClientUtil> {
  public static ClientUtil provideClientUtil(AppModule instance, Context context) {
    return dagger.internal.h.d(instance.provideClientUtil(context));
  }
}
