/*
 * Renders a title, one bordered, tappable cell per reason in list order, and a secondary keep-ride
 * button. Both kinds of tap first call their optional callback: onReasonSelected with the tapped
 * reason, or onCancel. They then call onDismiss with the resolved FragmentActivity, so the caller
 * closes whatever hosts the list. An empty list shows only the title and the button.
 */
package via.rider.features.cancellation.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.atom.PlexCtaButtonColors
import com.pelvevan.design_system.molecule.PlexCell
import isleofman.rider.R
import via.rider.features.cancellation.CancellationReason
import via.rider.util.ContextActivityResolver

/**
 * The reasons to pick from. Picking one reports it and closes the list; the keep-ride button only
 * reports the cancel and closes it.
 */
@Composable
fun CancellationReasonList(
    reasons: List<CancellationReason>,
    onReasonSelected: ((CancellationReason?) -> Unit)?,
    onCancel: (() -> Unit)?,
    onDismiss: (FragmentActivity) -> Unit,
) {
    // Nothing is shown when no hosting activity can be resolved from the context
    val activity = ContextActivityResolver.findFragmentActivity(LocalContext.current) ?: return
    val spacingM = ViaDesignSystemTheme.dimensions.spacingM
    // One shape is shared by clip and PlexCell, so the tap ripple is clipped to the same rounded
    // corners that the cell draws.
    val roundedCorner = RoundedCornerShape(ViaDesignSystemTheme.dimensions.spacingS)

    Column(
        modifier = Modifier.wrapContentHeight().fillMaxWidth().padding(spacingM),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.cancel_ride_dialog_header),
            modifier = Modifier.padding(bottom = spacingM),
            style = ViaDesignSystemTheme.labels.titleMedium,
        )
        // The bottom padding comes before clip and clickable in the chain, so the spacingS gap
        // under each cell lies outside its tappable area.
        reasons.forEach { reason ->
            PlexCell(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = ViaDesignSystemTheme.dimensions.spacingS)
                    .clip(roundedCorner)
                    .clickable {
                        // The reason is reported before the dismiss. A null onReasonSelected still
                        // closes the list, and only non-null reasons are ever passed, although the
                        // parameter type allows null.
                        onReasonSelected?.invoke(reason)
                        onDismiss(activity)
                    }
                    .semantics { role = Role.Button },
                containerColor = ViaDesignSystemTheme.colors.cellBackground,
                shape = roundedCorner,
                contentPadding = PaddingValues(spacingM),
                borderStroke = BorderStroke(width = 1.dp, color = ViaDesignSystemTheme.colors.border),
                content = {
                    Text(text = reason.label, style = ViaDesignSystemTheme.labels.bodyMedium)
                },
            )
        }
        // Each cell already ends with spacingS of padding, so with at least one reason the gap
        // above the button is twice spacingS. With no reasons, only this spacer follows the
        // title's spacingM.
        Spacer(Modifier.height(ViaDesignSystemTheme.dimensions.spacingS))
        // A null onCancel makes the keep-ride button only dismiss. No reason is reported, because
        // onReasonSelected is not called here.
        PlexCtaButton(
            text = stringResource(R.string.keep_current_ride),
            onClick = {
                onCancel?.invoke()
                onDismiss(activity)
            },
            colors = PlexCtaButtonColors.secondary(),
        )
    }
}
