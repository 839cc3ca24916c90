/*
 * Returns the fixed fully qualified preschedule view-model class name as a string.
 */
package via.rider.features.timeslots.viewmodel;

public final class PrescheduleViewModelName {
  public static String prescheduleViewModelName() {
    return "via.rider.features.timeslots.viewmodel.PrescheduleTimeslotsViewModel";
  }
}
