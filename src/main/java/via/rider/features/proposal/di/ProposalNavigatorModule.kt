/*
 * Builds a ProposalDialogNavigator from an announcement displayer, dialog manager, trip state
 * machine and resources, so each call yields a new navigator.
 */
package via.rider.features.proposal.di

import android.content.res.Resources
import via.rider.features.common.drawer.AnnouncementDisplayer
import via.rider.features.dialog.DialogManager
import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.statemachine.TripStateMachine

class ProposalNavigatorModule {

    fun createNavigator(
        drawerRouter: AnnouncementDisplayer,
        dialogManager: DialogManager,
        tripStateMachine: TripStateMachine,
        resources: Resources
    ): ProposalDialogNavigator {
        // Named arguments keep the wiring correct although resources and tripStateMachine are
        // passed in a different order from the parameters.
        return ProposalDialogNavigator(
            drawerRouter = drawerRouter,
            dialogManager = dialogManager,
            resources = resources,
            tripStateMachine = tripStateMachine
        )
    }

}
