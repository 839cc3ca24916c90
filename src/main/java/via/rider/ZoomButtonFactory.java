package via.rider;

import android.content.Context;

import via.rider.features.zoom_button.MarkerSizeCalculator;

/**
 * Supplies MarkerSizeCalculator through provideZoomButtonHelper, built from the context.
 */
public final class ZoomButtonFactory implements dagger.internal.e<MarkerSizeCalculator> {
  public static MarkerSizeCalculator provideZoomButton(AppModule instance, Context context) {
    return dagger.internal.h.d(instance.provideZoomButtonHelper(context));
  }
}
