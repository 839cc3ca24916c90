/*
 * Returns a fixed, fully qualified view model class name as a string.
 */
package via.rider.features.share_my_ride.viewmodel;

public final class ShareMyRideViewModelName {
  public static String getClassName() {
    return "via.rider.features.share_my_ride.viewmodel.ShareMyRideViewModel";
  }
}
