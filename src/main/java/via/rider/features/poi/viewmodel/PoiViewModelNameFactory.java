/*
 * Dagger factory that returns the fixed POI view model class name after a non-null check on each
 * call.
 */
package via.rider.features.poi.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PoiViewModelNameFactory implements Factory<String> {
  @Override
  public String get() {
    return className();
  }

  public static String className() {
    return Preconditions.checkNotNullFromProvides(PoiViewModelName.getClassName());
  }
}
