/*
 * Builds an IdleNavigator in the activity component from the activity's DialogManager and
 * Resources; the method is unscoped, so each injection gets a new instance.
 */
package via.rider.features.idle.di

import android.content.res.Resources
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import via.rider.features.dialog.DialogManager
import via.rider.features.idle.IdleNavigator

@Module
@InstallIn(ActivityComponent::class)
class IdleModule {

    @Provides
    fun provideIdleNavigator(dialogManager: DialogManager, resources: Resources): IdleNavigator =
        IdleNavigator(dialogManager, resources)
}
