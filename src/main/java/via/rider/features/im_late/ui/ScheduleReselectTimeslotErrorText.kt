/*
 * Shows the timeslot reselection error string as body-medium text from the design system theme.
 */
package via.rider.features.im_late.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelvevan.design_system.ViaDesignSystemTheme
import isleofman.rider.R

internal object ScheduleReselectTimeslotErrorText {
    /**
     * Callers invoke it as ScheduleReselectTimeslotErrorText() inside a Box, though the BoxScope
     * receiver is never used in the body.
     */
    @Composable
    operator fun BoxScope.invoke() {
        Text(
            text = stringResource(id = R.string.schedule_reselect_timeslot_error),
            style = ViaDesignSystemTheme.labels.bodyMedium,
        )
    }
}
