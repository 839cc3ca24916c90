/*
 * Returns InterModalBannerViewModel's fully qualified class name as a fixed string.
 */
package via.rider.features.intermodal.viewmodel;

public final class InterModalBannerViewModelClassName {
  public static String getClassName() {
    return "via.rider.features.intermodal.viewmodel.InterModalBannerViewModel";
  }
}
