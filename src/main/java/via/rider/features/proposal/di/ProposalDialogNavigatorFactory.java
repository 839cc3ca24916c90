/*
 * Assembles a ProposalDialogNavigator for Dagger from an announcement displayer, a dialog manager,
 * the trip state machine and Android Resources, all handed to
 * ProposalNavigatorModule.createNavigator. get() resolves the four providers in that order on each
 * call. The static createNavigator lets code that already holds these instances build a navigator
 * with the same null check.
 */
package via.rider.features.proposal.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.common.drawer.AnnouncementDisplayer;
import via.rider.features.dialog.DialogManager;
import via.rider.features.dialog.ProposalDialogNavigator;
import via.rider.statemachine.TripStateMachine;

public final class ProposalDialogNavigatorFactory implements Factory<ProposalDialogNavigator> {
  private final ProposalNavigatorModule module;
  private final javax.inject.Provider<AnnouncementDisplayer> announcementDisplayerProvider;
  private final javax.inject.Provider<DialogManager> dialogManagerProvider;
  private final javax.inject.Provider<TripStateMachine> tripStateMachineProvider;
  private final javax.inject.Provider<Resources> resourcesProvider;

  /**
   * The module is kept as a direct reference, while the four dependencies stay behind providers so
   * that none of them is resolved until get() runs.
   */
  public ProposalDialogNavigatorFactory(ProposalNavigatorModule module, javax.inject.Provider<AnnouncementDisplayer> announcementDisplayerProvider, javax.inject.Provider<DialogManager> dialogManagerProvider, javax.inject.Provider<TripStateMachine> tripStateMachineProvider, javax.inject.Provider<Resources> resourcesProvider) {
    this.module = module;
    this.announcementDisplayerProvider = announcementDisplayerProvider;
    this.dialogManagerProvider = dialogManagerProvider;
    this.tripStateMachineProvider = tripStateMachineProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public ProposalDialogNavigator get() {
    return createNavigator(module, announcementDisplayerProvider.get(), dialogManagerProvider.get(), tripStateMachineProvider.get(), resourcesProvider.get());
  }

  public static ProposalDialogNavigator createNavigator(ProposalNavigatorModule instance,
      AnnouncementDisplayer announcementDisplayer, DialogManager dialogManager,
      TripStateMachine tripStateMachine, Resources resources) {
    // The module result goes through checkNotNullFromProvides, which throws a NullPointerException
    // rather than returning a null navigator.
    return Preconditions.checkNotNullFromProvides(instance.createNavigator(announcementDisplayer, dialogManager, tripStateMachine, resources));
  }
}
