package via.rider.components.timepicker

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ServiceComponent

/**
 * Entry point of the time picker into the service component.
 */
@EntryPoint
@InstallIn(ServiceComponent::class)
interface TimePickerEntryPoint
