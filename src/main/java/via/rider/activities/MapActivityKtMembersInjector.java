package via.rider.activities;

import dagger.b;

import via.rider.features.dialog.ProposalDialogNavigator;
import via.rider.features.proposal.usecase.OnProposalErrorUseCase;
import via.rider.features.timeslots.navigator.TimeslotsNavigator;

/**
 * Static setters for three MapActivityKt fields, each stored as given with no null check.
 */
public final class MapActivityKtMembersInjector implements b<MapActivityKt> {
  /**
   * Writes the onProposalErrorUseCase field.
   */
  public static void injectProposalUseCase(MapActivityKt instance,
      OnProposalErrorUseCase onProposalErrorUseCase) {
    instance.onProposalErrorUseCase = onProposalErrorUseCase;
  }

  public static void injectProposalDialogNavigator(MapActivityKt instance,
      ProposalDialogNavigator proposalDialogNavigator) {
    instance.proposalDialogNavigator = proposalDialogNavigator;
  }

  public static void injectTimeslotsNavigator(MapActivityKt instance,
      TimeslotsNavigator timeslotsNavigator) {
    instance.timeslotsNavigator = timeslotsNavigator;
  }
}
