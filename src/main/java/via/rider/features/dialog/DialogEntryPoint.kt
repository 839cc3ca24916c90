/*
 * Gives non-injected code the DialogManager from the Hilt activity component.
 */
package via.rider.features.dialog

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@EntryPoint
@InstallIn(ActivityComponent::class)
interface DialogEntryPoint {
    val dialogManager: DialogManager
}
