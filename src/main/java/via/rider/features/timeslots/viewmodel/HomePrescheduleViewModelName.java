/*
 * Returns a fixed fully qualified view-model class name for the matching key provider.
 */
package via.rider.features.timeslots.viewmodel;

public final class HomePrescheduleViewModelName {
  public static String homePrescheduleViewModelName() {
    return "via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel";
  }
}
