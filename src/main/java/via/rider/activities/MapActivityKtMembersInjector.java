/*
 * Dagger members injector for MapActivityKt that holds three providers and, on injectMembers,
 * assigns the proposal error use case, the proposal dialog navigator and the timeslots navigator
 * to the activity's fields through public static setters. Those fields must be visible within this
 * package.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.features.dialog.ProposalDialogNavigator;
import via.rider.features.proposal.usecase.OnProposalErrorUseCase;
import via.rider.features.timeslots.navigator.TimeslotsNavigator;

public final class MapActivityKtMembersInjector implements MembersInjector<MapActivityKt> {
  private final javax.inject.Provider<OnProposalErrorUseCase> onProposalErrorUseCaseProvider;
  private final javax.inject.Provider<ProposalDialogNavigator> proposalDialogNavigatorProvider;
  private final javax.inject.Provider<TimeslotsNavigator> timeslotsNavigatorProvider;

  public MapActivityKtMembersInjector(javax.inject.Provider<OnProposalErrorUseCase> onProposalErrorUseCaseProvider, javax.inject.Provider<ProposalDialogNavigator> proposalDialogNavigatorProvider, javax.inject.Provider<TimeslotsNavigator> timeslotsNavigatorProvider) {
    this.onProposalErrorUseCaseProvider = onProposalErrorUseCaseProvider;
    this.proposalDialogNavigatorProvider = proposalDialogNavigatorProvider;
    this.timeslotsNavigatorProvider = timeslotsNavigatorProvider;
  }

  /**
   * Each provider's get() runs once per call, in the order proposal error use case, proposal
   * dialog navigator, timeslots navigator.
   */
  @Override
  public void injectMembers(MapActivityKt instance) {
    injectProposalUseCase(instance, onProposalErrorUseCaseProvider.get());
    injectProposalDialogNavigator(instance, proposalDialogNavigatorProvider.get());
    injectTimeslotsNavigator(instance, timeslotsNavigatorProvider.get());
  }

  /**
   * Sets onProposalErrorUseCase; the shorter setter name leaves out the error part.
   */
  public static void injectProposalUseCase(MapActivityKt instance,
      OnProposalErrorUseCase onProposalErrorUseCase) {
    instance.onProposalErrorUseCase = onProposalErrorUseCase;
  }

  /**
   * Sets proposalDialogNavigator; a null argument is stored unchecked.
   */
  public static void injectProposalDialogNavigator(MapActivityKt instance,
      ProposalDialogNavigator proposalDialogNavigator) {
    instance.proposalDialogNavigator = proposalDialogNavigator;
  }

  /**
   * Sets timeslotsNavigator, the last field assigned by injectMembers.
   */
  public static void injectTimeslotsNavigator(MapActivityKt instance,
      TimeslotsNavigator timeslotsNavigator) {
    instance.timeslotsNavigator = timeslotsNavigator;
  }
}
