/*
 * Composes a confirmation panel with a title, a subtitle that depends on a cancellation fee, and
 * two call-to-action buttons. The fee flow is collected as Compose state, so each new emission
 * recomposes the subtitle. The primary button forwards to onCancelRide and the secondary one to
 * onDismiss; the composable performs neither action itself.
 */
package via.rider.features.im_late.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.atom.PlexCtaButtonColors
import isleofman.rider.R
import kotlinx.coroutines.flow.StateFlow
import via.rider.features.common.viewmodel.DataState
import via.rider.frontend.response.GetCancellationDetailsResponse
import via.rider.hasNoDigits

@Composable
internal fun ImLateConfirmation(
    modifier: Modifier = Modifier,
    onCancelRide: () -> Unit,
    onDismiss: () -> Unit,
    fee: StateFlow<DataState<GetCancellationDetailsResponse>>,
) {
    val feeState by fee.collectAsState()

    // Any state other than DataState.Success, or a null cancellation or fee inside it, yields an
    // empty string instead of null.
    val text = (feeState as? DataState.Success<GetCancellationDetailsResponse>)
        ?.data?.cancellation?.cancellationFee.orEmpty()

    // When hasNoDigits() holds for the fee text, the no-fee wording is used with no argument;
    // otherwise the text fills the format argument, so a fee text of "$5.00" is placed into the
    // maybe-fee string.
    val subtitle = if (text.hasNoDigits()) {
        stringResource(id = R.string.im_late_confirmation_subtitle_no_fee)
    } else {
        stringResource(id = R.string.im_late_confirmation_subtitle_maybe_fee, text)
    }

    // The background comes before padding in the chain, so its colour also fills the padded area.
    Column(
        modifier = modifier
            .background(color = ViaDesignSystemTheme.colors.background)
            .padding(
                horizontal = ViaDesignSystemTheme.dimensions.screenHorizontalPadding,
                vertical = ViaDesignSystemTheme.dimensions.screenVerticalPadding,
            )
            .fillMaxWidth(),
    ) {
        Text(
            text = stringResource(id = R.string.im_late_confirmation_title),
            style = ViaDesignSystemTheme.labels.titleMedium
                .copy(color = ViaDesignSystemTheme.colors.onBackground),
        )

        Text(
            modifier = Modifier.padding(vertical = ViaDesignSystemTheme.dimensions.textVerticalPadding),
            text = subtitle,
            style = ViaDesignSystemTheme.labels.bodyMedium
                .copy(color = ViaDesignSystemTheme.colors.onBackground),
        )

        PlexCtaButton(
            text = stringResource(id = R.string.okay_book_new_ride),
            colors = PlexCtaButtonColors.primary(),
            onClick = onCancelRide
        )

        // The top padding keeps buttonSpacing between this secondary button and the primary one
        // above it.
        PlexCtaButton(
            modifier = Modifier.padding(top = ViaDesignSystemTheme.dimensions.buttonSpacing),
            text = stringResource(id = R.string.keep_current_ride),
            colors = PlexCtaButtonColors.secondary(),
            onClick = onDismiss,
        )
    }
}
