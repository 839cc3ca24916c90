/*
 * Exposes the zoom-button view-model class name as a Dagger String binding, obtained from
 * ZoomButtonViewModelName and null-checked.
 */
package via.rider.features.zoom_button;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZoomButtonViewModelKeyProvider implements Factory<String> {
  @Override
  public String get() {
    return provideZoomButtonViewModelName();
  }

  public static String provideZoomButtonViewModelName() {
    return Preconditions.checkNotNullFromProvides(ZoomButtonViewModelName.zoomButtonViewModelName());
  }
}
