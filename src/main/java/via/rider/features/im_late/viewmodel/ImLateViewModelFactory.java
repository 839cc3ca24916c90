/*
 * Its product is ImLateViewModel's class name as a String, not a view model; get() delegates to
 * the static method.
 */
package via.rider.features.im_late.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImLateViewModelFactory implements Factory<String> {
  @Override
  public String get() {
    return provideImLateViewModel();
  }

  public static String provideImLateViewModel() {
    return Preconditions.checkNotNullFromProvides(ImLateViewModelClassName.getClassName());
  }
}
