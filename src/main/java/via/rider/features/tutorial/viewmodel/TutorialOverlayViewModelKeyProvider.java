/*
 * Exposes the tutorial overlay view-model class name as a Dagger String binding, taken from
 * TutorialOverlayViewModelName and null-checked.
 */
package via.rider.features.tutorial.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TutorialOverlayViewModelKeyProvider implements Factory<String> {
  @Override
  public String get() {
    return provideTutorialOverlayViewModelName();
  }

  public static String provideTutorialOverlayViewModelName() {
    return Preconditions.checkNotNullFromProvides(TutorialOverlayViewModelName.tutorialOverlayViewModelName());
  }
}
