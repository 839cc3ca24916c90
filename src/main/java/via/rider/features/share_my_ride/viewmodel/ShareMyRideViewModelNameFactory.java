/*
 * Dagger factory that hands out the fixed share-my-ride view model class name, checked for null on
 * each call.
 */
package via.rider.features.share_my_ride.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShareMyRideViewModelNameFactory implements Factory<String> {
  @Override
  public String get() {
    return className();
  }

  public static String className() {
    return Preconditions.checkNotNullFromProvides(ShareMyRideViewModelName.getClassName());
  }
}
