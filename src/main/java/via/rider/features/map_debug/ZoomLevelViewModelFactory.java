/*
 * Its product is ZoomLevelViewModel's class name string; get() and the static method return the
 * same constant.
 */
package via.rider.features.map_debug;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZoomLevelViewModelFactory implements Factory<String> {
  @Override
  public String get() {
    return provideZoomLevelViewModel();
  }

  public static String provideZoomLevelViewModel() {
    return Preconditions.checkNotNullFromProvides(ZoomLevelViewModelClassName.getClassName());
  }
}
