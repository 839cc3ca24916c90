package via.rider;

import android.content.Context;
import android.content.res.Resources;

/**
 * Supplies the Resources that AppModule obtains from the given context.
 */
public final class ResourcesFactory implements dagger.internal.e<Resources> {
  public static Resources provideResources(AppModule instance, Context context) {
    return dagger.internal.h.d(instance.provideResources(context));
  }
}
