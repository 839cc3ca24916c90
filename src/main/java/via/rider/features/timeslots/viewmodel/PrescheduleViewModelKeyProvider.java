/*
 * Exposes the preschedule view-model class name as a Dagger String binding; the constant comes
 * from PrescheduleViewModelName and is null-checked.
 */
package via.rider.features.timeslots.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PrescheduleViewModelKeyProvider implements Factory<String> {
  @Override
  public String get() {
    return providePrescheduleViewModelName();
  }

  public static String providePrescheduleViewModelName() {
    return Preconditions.checkNotNullFromProvides(PrescheduleViewModelName.prescheduleViewModelName());
  }
}
