package via.rider.features.proposal.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProposalsLoadingViewModelNameFactory implements Factory<String> {
  /**
   * Takes the key only from ProposalsLoadingViewModelName, so the string lives in one place.
   */
  public static String className() {
    return Preconditions.d(ProposalsLoadingViewModelName.getClassName());
  }
}
