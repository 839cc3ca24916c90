/*
 * Dagger factory that hands out the fixed proposals loading view model class name, checked for
 * null on each call.
 */
package via.rider.features.proposal.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProposalsLoadingViewModelNameFactory implements Factory<String> {
  @Override
  public String get() {
    return className();
  }

  public static String className() {
    return Preconditions.checkNotNullFromProvides(ProposalsLoadingViewModelName.getClassName());
  }
}
