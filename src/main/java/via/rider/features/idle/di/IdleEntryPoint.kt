/*
 * Lets code that Hilt does not inject get the activity-scoped IdleNavigator.
 */
package via.rider.features.idle.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import via.rider.features.idle.IdleNavigator

@EntryPoint
@InstallIn(ActivityComponent::class)
interface IdleEntryPoint {
    val idleNavigator: IdleNavigator
}
