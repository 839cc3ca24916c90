package via.rider.features.idle.di

import android.content.res.Resources
import via.rider.features.dialog.DialogManager
import via.rider.features.idle.IdleNavigator

class IdleModule {

    fun provideIdleNavigator(dialogManager: DialogManager, resources: Resources): IdleNavigator =
        IdleNavigator(dialogManager, resources)
}
