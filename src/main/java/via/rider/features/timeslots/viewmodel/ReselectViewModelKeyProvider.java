/*
 * Exposes the reselect view-model class name as a Dagger String binding, taking it from
 * ReselectViewModelName with a null check.
 */
package via.rider.features.timeslots.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReselectViewModelKeyProvider implements Factory<String> {
  @Override
  public String get() {
    return provideReselectViewModelName();
  }

  public static String provideReselectViewModelName() {
    return Preconditions.checkNotNullFromProvides(ReselectViewModelName.reselectViewModelName());
  }
}
