package via.rider.features.intermodal.viewmodel;

import dagger.internal.e;
import dagger.internal.h;

public final class InterModalBannerViewModelFactory implements e<String> {
  /**
   * Reads its value from InterModalBannerViewModelClassName, so both always return the same name.
   */
  public static String provideInterModalBannerViewModel() {
    return h.d(InterModalBannerViewModelClassName.getClassName());
  }
}
