/*
 * Supplies the MarkerSizeCalculator that AppModule.provideZoomButtonHelper builds from the
 * injected Context.
 */
package via.rider;

import android.content.Context;

import via.rider.features.zoom_button.MarkerSizeCalculator;

public final class ZoomButtonFactory implements dagger.internal.Factory<MarkerSizeCalculator> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public ZoomButtonFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MarkerSizeCalculator get() {
    // The Context is resolved on each call and the module is asked again; reuse is up to
    // AppModule.
    return provideZoomButton(module, contextProvider.get());
  }

  public static MarkerSizeCalculator provideZoomButton(AppModule instance, Context context) {
    // A null calculator raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideZoomButtonHelper(context));
  }
}
