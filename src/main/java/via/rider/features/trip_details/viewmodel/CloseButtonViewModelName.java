/*
 * Returns the fixed fully qualified close-button view-model class name.
 */
package via.rider.features.trip_details.viewmodel;

public final class CloseButtonViewModelName {
  public static String closeButtonViewModelName() {
    return "via.rider.features.trip_details.viewmodel.CloseButtonViewModel";
  }
}
