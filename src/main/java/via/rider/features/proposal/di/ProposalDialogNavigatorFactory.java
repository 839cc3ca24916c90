package via.rider.features.proposal.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.common.drawer.AnnouncementDisplayer;
import via.rider.features.dialog.DialogManager;
import via.rider.features.dialog.ProposalDialogNavigator;
import via.rider.statemachine.TripStateMachine;

public final class ProposalDialogNavigatorFactory implements Factory<ProposalDialogNavigator> {
  /**
   * The navigator needs the announcement displayer, dialog manager, trip state machine and
   * Resources; all four types differ, so reordering fails to compile.
   */
  public static ProposalDialogNavigator createNavigator(ProposalNavigatorModule instance,
      AnnouncementDisplayer announcementDisplayer, DialogManager dialogManager,
      TripStateMachine tripStateMachine, Resources resources) {
    return Preconditions.d(instance.createNavigator(announcementDisplayer, dialogManager, tripStateMachine, resources));
  }
}
