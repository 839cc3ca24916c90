/*
 * Returns a fixed, fully qualified view model class name as a string.
 */
package via.rider.features.poi.viewmodel;

public final class PoiViewModelName {
  public static String getClassName() {
    return "via.rider.features.poi.viewmodel.PoiViewModel";
  }
}
