/*
 * Returns the fixed fully qualified reselect view-model class name.
 */
package via.rider.features.timeslots.viewmodel;

public final class ReselectViewModelName {
  public static String reselectViewModelName() {
    return "via.rider.features.timeslots.viewmodel.ReselectTimeslotViewModel";
  }
}
