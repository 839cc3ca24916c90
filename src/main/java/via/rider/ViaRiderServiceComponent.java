/*
 * Service-level component type that adds the time picker entry point to Hilt's ServiceComponent.
 */
package via.rider;

import via.rider.components.timepicker.TimePickerEntryPoint;

public abstract class ViaRiderServiceComponent implements dagger.hilt.android.components.ServiceComponent,
        dagger.hilt.internal.GeneratedComponent,
        TimePickerEntryPoint {
}
