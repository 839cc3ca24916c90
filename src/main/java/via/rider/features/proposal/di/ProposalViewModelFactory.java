package via.rider.features.proposal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.viewmodel.ErrorStateHolder;

public final class ProposalViewModelFactory implements Factory<ErrorStateHolder> {
  /**
   * Despite this method's name, it provides an ErrorStateHolder from ProposalViewModelModule.
   */
  public static ErrorStateHolder provideViewModel(ProposalViewModelModule instance) {
    return Preconditions.d(instance.provideViewModel());
  }
}
