/*
 * Shows a bottom sheet that lets the rider cancel one ride of a recurring series or, by ticking a
 * checkbox, the whole series. The dialog class passes its constructor values to the top
 * composable, which resolves the hosting FragmentActivity and creates one remembered MutableState
 * for the checkbox. The body writes that state and the footer reads it to choose the button label
 * and the value passed to onCancelRide. The cancel button reports the choice and then dismisses,
 * while the keep button only dismisses. A null fee becomes an empty string before it reaches the
 * composables, which selects the label without a fee.
 */
package via.rider.features.cancellation.ui

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexCheckbox
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.atom.PlexCtaButtonColors
import com.pelvevan.design_system.molecule.PlexCell
import isleofman.rider.R
import via.rider.features.dialog.FragmentDialog
import via.rider.features.dialog.ViaBottomSheetDialog
import via.rider.util.ContextActivityResolver

@Composable
private fun CancelRecurringRideDialogComposable(
        dialogMessage: String,
        cancellationFee: String,
        onCancelRide: (Boolean) -> Unit,
        onDismiss: (activity: FragmentActivity) -> Unit,
) {
    val context = LocalContext.current
    // Nothing is shown when no hosting activity can be resolved from the context
    val activity = ContextActivityResolver.findFragmentActivity(context) ?: return
    // Starts false, so the default action cancels only this ride. remember keeps the choice across
    // recompositions but not after the composable leaves composition.
    val shouldCancelAllRides = remember { mutableStateOf(false) }

    ViaBottomSheetDialog(
            { onDismiss(activity) },
            true,
            {
                Column(
                        modifier = Modifier.wrapContentHeight().fillMaxWidth(),
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.Start
                ) {
                    CancelRecurringRideDialogHeader(dialogMessage)
                    CancelRecurringRideDialogBody(shouldCancelAllRides)
                    // The footer gets the same state object the body toggles, so ticking the
                    // checkbox recomposes the cancel button's label.
                    CancelRecurringRideDialogFooter(cancellationFee, context, shouldCancelAllRides, onCancelRide, onDismiss, activity)
                }
            },
            ViaDesignSystemTheme.colors.sheetBackground
    )
}

@Composable
private fun CancelRecurringRideDialogHeader(dialogMessage: String) {
    val spacingXl = ViaDesignSystemTheme.dimensions.spacingXl
    val spacingM = ViaDesignSystemTheme.dimensions.spacingM
    val spacingSm = ViaDesignSystemTheme.dimensions.spacingSm

    Text(
            text = stringResource(R.string.cancel_ride_dialog_header),
            modifier = Modifier.padding(start = spacingM, top = spacingXl, end = spacingM),
            style = ViaDesignSystemTheme.labels.titleMedium
    )
    // The bottom padding of spacingM separates the message from the series cell below it.
    Text(
            text = dialogMessage,
            modifier = Modifier.padding(start = spacingM, top = spacingSm, end = spacingM, bottom = spacingM),
            style = ViaDesignSystemTheme.labels.bodyMedium,
    )
}

@Composable
private fun CancelRecurringRideDialogBody(shouldCancelAllRides: MutableState<Boolean>) {
    // The same shape is used for clipping and for the cell's own shape, so the click area matches
    // the drawn border.
    val roundedCorner = RoundedCornerShape(ViaDesignSystemTheme.dimensions.spacingS)
    Box(modifier = Modifier.padding(bottom = ViaDesignSystemTheme.dimensions.spacingXl)) {
        PlexCell(
                modifier = Modifier
                        .padding(ViaDesignSystemTheme.dimensions.spacingM)
                        .clip(roundedCorner)
                        .clickable { shouldCancelAllRides.value = (!shouldCancelAllRides.value) },
                containerColor = ViaDesignSystemTheme.colors.cellBackground,
                shape = roundedCorner,
                contentPadding = PaddingValues(ViaDesignSystemTheme.dimensions.spacingM),
                borderStroke = BorderStroke(width = 1.dp, color = ViaDesignSystemTheme.colors.border),
                trailingContent = {
                    PlexCheckbox(shouldCancelAllRides.value, { shouldCancelAllRides.value = it })
                },
                content = {
                    Text(
                            text = stringResource(R.string.cancel_ride_series),
                            style = ViaDesignSystemTheme.labels.bodyMedium
                    )
                }
        )
    }
}

@Composable
private fun CancelRecurringRideDialogFooter(
        cancellationFee: String,
        context: Context,
        shouldCancelAllRides: MutableState<Boolean>,
        onCancelRide: (Boolean) -> Unit,
        onDismiss: (activity: FragmentActivity) -> Unit,
        activity: FragmentActivity
) {
    Column(
            modifier = Modifier
                    .wrapContentHeight()
                    .padding(
                            start = ViaDesignSystemTheme.dimensions.spacingM,
                            top = 0.dp,
                            end = ViaDesignSystemTheme.dimensions.spacingM,
                            bottom = ViaDesignSystemTheme.dimensions.spacingS
                    ),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
    ) {
        // Reading .value here subscribes this scope to the state, so the label is recomputed
        // whenever the checkbox changes.
        val buttonText = resolveCancelLabel(cancellationFee, context, shouldCancelAllRides.value)

        PlexCtaButton(
                text = buttonText,
                onClick = {
                    onCancelRide(shouldCancelAllRides.value)
                    onDismiss(activity)
                },
                colors = PlexCtaButtonColors.primary(),
        )

        Spacer(
                Modifier.height(ViaDesignSystemTheme.dimensions.spacingS),
        )

        PlexCtaButton(
                text = stringResource(R.string.keep_current_ride),
                onClick = { onDismiss(activity) },
                colors = PlexCtaButtonColors.secondary(),
        )
    }
}

/**
 * Not composable, so it reads strings through the passed context instead of stringResource.
 * Example: a fee of "" gives cancel_ride_yes whatever the checkbox says. A fee of "5" gives
 * cancel_ride_series_for_fee formatted with "5" when the box is ticked, and cancel_ride_for_fee
 * with "5" when it is not.
 */
private fun resolveCancelLabel(cancellationFee: String?, context: Context, shouldCancelAllRides: Boolean): String {
    return when {
        // This check comes first, so without a fee the checkbox never changes the label, though it
        // still changes the value sent to onCancelRide.
        cancellationFee.isNullOrEmpty() -> context.getString(R.string.cancel_ride_yes)
        shouldCancelAllRides -> context.getString(R.string.cancel_ride_series_for_fee, cancellationFee)
        else -> context.getString(R.string.cancel_ride_for_fee, cancellationFee)
    }
}

/**
 * Asks whether to cancel one ride of a recurring series or the whole series. onCancelRide gets
 * true for the series; keeping the ride only closes the sheet.
 */
class CancelRecurringRideDialog(
        context: Context,
        private val dialogMessage: String,
        private val cancellationFee: String?,
        private val onCancelRide: (Boolean) -> Unit,
) : FragmentDialog(context) {

    @Composable
    override fun Content() {
        CancelRecurringRideDialogComposable(
                dialogMessage = dialogMessage,
                cancellationFee = cancellationFee.orEmpty(),
                onCancelRide = onCancelRide,
                onDismiss = { dismissAndReset(it) },
        )
    }

    override val dialogTag: String
        get() = "CancelRecurringRideDialog"
}
