package via.rider;

import android.content.Context;

/**
 * Supplies the String returned by AppModule.provideAppName for the given context.
 */
public final class ContextStringFactory implements dagger.internal.e<String> {
  public static String provideContextString(AppModule instance, Context context) {
    return dagger.internal.h.d(instance.provideAppName(context));
  }
}
