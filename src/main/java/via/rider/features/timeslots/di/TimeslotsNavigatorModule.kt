package via.rider.features.timeslots.di

import android.content.res.Resources
import via.rider.features.dialog.DialogManager
import via.rider.features.timeslots.navigator.TimeslotsNavigator
import via.rider.statemachine.TripStateMachine

class TimeslotsNavigatorModule {

    /**
     * The navigator shows its errors through DialogUtils, so only the resources are passed on.
     */
    fun provideTimeslotsNavigator(
        dialogManager: DialogManager,
        tripStateMachine: TripStateMachine,
        resources: Resources
    ): TimeslotsNavigator = TimeslotsNavigator(resources)
}
