/*
 * Returns ZoomLevelViewModel's fully qualified class name as a fixed string.
 */
package via.rider.features.map_debug;

public final class ZoomLevelViewModelClassName {
  public static String getClassName() {
    return "via.rider.features.map_debug.ZoomLevelViewModel";
  }
}
