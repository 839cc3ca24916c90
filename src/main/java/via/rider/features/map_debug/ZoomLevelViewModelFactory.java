package via.rider.features.map_debug;

import dagger.internal.e;
import dagger.internal.h;

public final class ZoomLevelViewModelFactory implements e<String> {
  /**
   * Reads its value from ZoomLevelViewModelClassName, so both always return the same name.
   */
  public static String provideZoomLevelViewModel() {
    return h.d(ZoomLevelViewModelClassName.getClassName());
  }
}
