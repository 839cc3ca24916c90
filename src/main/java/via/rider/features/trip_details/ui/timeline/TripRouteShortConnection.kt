/*
 * Draws a timeline row with a short-connection badge and a tappable label, and opens an
 * explanatory dialog when the label is tapped. The tap goes through openShortConnectionDialog,
 * which first sends an analytics event, then loads the dialog's title and body from the
 * application's string resources and shows them.
 */
package via.rider.features.trip_details.ui.timeline

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.IconAtom

import isleofman.rider.R

import via.rider.ViaRiderApplication
import via.rider.features.proposal.analytics.ShortConnectionLabelClickEvent
import via.rider.features.trip_details.ui.TripLegLabel
import via.rider.features.trip_details.ui.showLabelDialog

/**
 * When title is null, the label falls back to the short_connection string resource; any non-null
 * title is shown as given.
 */
@Composable
fun TripRouteShortConnection(title: String? = null) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = 0.dp,
                vertical = ViaDesignSystemTheme.dimensions.verticalSpacing
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconAtom(
                id = R.drawable.ic_short_connection_badge,
                modifier = Modifier.padding(
                    start = ViaDesignSystemTheme.dimensions.iconStartSpacing,
                    end = ViaDesignSystemTheme.dimensions.iconEndSpacing
                )
            )
            // The click handler never receives the title, so the dialog always shows the fixed
            // short-connection text whatever label was displayed.
            TripLegLabel(
                text = title ?: stringResource(R.string.short_connection),
                color = ViaDesignSystemTheme.colors.labelColor,
                resourcesId = R.drawable.ic_plex_warning,
                onClick = ::openShortConnectionDialog
            )
        }
    }
}

fun openShortConnectionDialog() {
    showShortConnectionDialog()
}

private fun showShortConnectionDialog() {
    // The analytics event is sent on every tap, before the dialog strings are resolved.
    ShortConnectionLabelClickEvent().send()
    // Strings come from the application instance because this runs from a click callback, where
    // the composable stringResource cannot be called.
    val title = ViaRiderApplication.
                getInstance().
                getString(R.string.short_connection_dialog_title)
    val text = ViaRiderApplication.getInstance().
               getString(R.string.short_connection_dialog_body)
    showLabelDialog(title, text)
}
