/*
 * Exposes the home preschedule view-model class name as a Dagger String binding, passing the
 * constant through checkNotNullFromProvides unchanged.
 */
package via.rider.features.timeslots.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomePrescheduleViewModelKeyProvider implements Factory<String> {
  @Override
  public String get() {
    return provideHomePrescheduleViewModelName();
  }

  public static String provideHomePrescheduleViewModelName() {
    return Preconditions.checkNotNullFromProvides(HomePrescheduleViewModelName.homePrescheduleViewModelName());
  }
}
