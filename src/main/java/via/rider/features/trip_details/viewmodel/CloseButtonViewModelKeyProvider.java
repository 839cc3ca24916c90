/*
 * Exposes the close-button view-model class name as a Dagger String binding, reading it from
 * CloseButtonViewModelName and null-checking it.
 */
package via.rider.features.trip_details.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloseButtonViewModelKeyProvider implements Factory<String> {
  @Override
  public String get() {
    return provideCloseButtonViewModelName();
  }

  public static String provideCloseButtonViewModelName() {
    return Preconditions.checkNotNullFromProvides(CloseButtonViewModelName.closeButtonViewModelName());
  }
}
