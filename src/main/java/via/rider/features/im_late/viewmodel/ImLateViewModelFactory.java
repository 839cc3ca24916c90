package via.rider.features.im_late.viewmodel;

import dagger.internal.e;
import dagger.internal.h;

public final class ImLateViewModelFactory implements e<String> {
  /**
   * Reads its value from ImLateViewModelClassName, so both always return the same name.
   */
  public static String provideImLateViewModel() {
    return h.d(ImLateViewModelClassName.getClassName());
  }
}
