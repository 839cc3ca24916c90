/*
 * Returns ImLateViewModel's fully qualified class name as a fixed string.
 */
package via.rider.features.im_late.viewmodel;

public final class ImLateViewModelClassName {
  public static String getClassName() {
    return "via.rider.features.im_late.viewmodel.ImLateViewModel";
  }
}
