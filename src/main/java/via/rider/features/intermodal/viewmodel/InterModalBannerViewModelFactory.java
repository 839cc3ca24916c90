/*
 * Supplies InterModalBannerViewModel's class name to Dagger as a String rather than an instance;
 * both entry points return the same non-null constant.
 */
package via.rider.features.intermodal.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InterModalBannerViewModelFactory implements Factory<String> {
  @Override
  public String get() {
    return provideInterModalBannerViewModel();
  }

  public static String provideInterModalBannerViewModel() {
    return Preconditions.checkNotNullFromProvides(InterModalBannerViewModelClassName.getClassName());
  }
}
