package via.rider;

import android.content.Context;

import via.rider.eventbus.BusProvider;

/**
 * Supplies the BusProvider that AppModule.provideBusProvider builds from the context.
 */
public final class EventBusFactory implements dagger.internal.e<BusProvider> {
  public static BusProvider provideEventBus(AppModule instance, Context context) {
    return dagger.internal.h.d(instance.provideBusProvider(context));
  }
}
