/*
 * Returns a fixed, fully qualified view model class name as a string.
 */
package via.rider.features.proposal.ui;

public final class ProposalsLoadingViewModelName {
  public static String getClassName() {
    return "via.rider.features.proposal.ui.ProposalsLoadingViewModel";
  }
}
