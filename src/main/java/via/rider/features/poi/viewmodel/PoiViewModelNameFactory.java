package via.rider.features.poi.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PoiViewModelNameFactory implements Factory<String> {
  /**
   * Takes the key only from PoiViewModelName, so the string lives in one place.
   */
  public static String className() {
    return Preconditions.d(PoiViewModelName.getClassName());
  }
}
