/*
 * Returns the fixed fully qualified tutorial overlay view-model class name.
 */
package via.rider.features.tutorial.viewmodel;

public final class TutorialOverlayViewModelName {
  public static String tutorialOverlayViewModelName() {
    return "via.rider.features.tutorial.viewmodel.TutorialOverlayViewModel";
  }
}
