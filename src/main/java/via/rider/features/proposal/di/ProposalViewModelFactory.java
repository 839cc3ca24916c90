/*
 * Dagger factory that exposes the ErrorStateHolder produced by
 * ProposalViewModelModule.provideViewModel, which takes no dependencies.
 */
package via.rider.features.proposal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.viewmodel.ErrorStateHolder;

public final class ProposalViewModelFactory implements Factory<ErrorStateHolder> {
  private final ProposalViewModelModule module;

  public ProposalViewModelFactory(ProposalViewModelModule module) {
    this.module = module;
  }

  @Override
  public ErrorStateHolder get() {
    return provideViewModel(module);
  }

  public static ErrorStateHolder provideViewModel(ProposalViewModelModule instance) {
    // A null return from the module throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel());
  }
}
