/*
 * Returns the fixed fully qualified zoom-button view-model class name.
 */
package via.rider.features.zoom_button;

public final class ZoomButtonViewModelName {
  public static String zoomButtonViewModelName() {
    return "via.rider.features.zoom_button.ZoomButtonViewModel";
  }
}
