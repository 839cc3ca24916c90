package via.rider;

import android.content.Context;

/**
 * Supplies the String returned by AppModule.provideClientIdentifier for the given context.
 */
public final class ContextTokenFactory implements dagger.internal.e<String> {
  public static String provideContextToken(AppModule instance, Context context) {
    return dagger.internal.h.d(instance.provideClientIdentifier(context));
  }
}
