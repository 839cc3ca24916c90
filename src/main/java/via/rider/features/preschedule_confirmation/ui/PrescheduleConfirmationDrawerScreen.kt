/*
 * Renders a modal drawer that confirms a prescheduled ride, with an icon, a title, an info card,
 * an optional primary button and a Done button. The info card shows either the supplied message
 * alone or, when that message is null or empty, pickup date, time and location rows built from the
 * constructor values. Content gets a PrescheduleViewModel and passes it to PrimaryButton, which
 * picks a book-return button, a view-trip-details button or no button at all. Content then repeats
 * that same test to color the Done button, so Done takes primary colors whenever no
 * view-trip-details button is shown.
 */
package via.rider.features.preschedule_confirmation.ui

import android.content.res.Resources
import android.text.format.DateUtils
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.IconAtom
import com.pelvevan.design_system.atom.PlexCard
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.atom.PlexCtaButtonColors
import isleofman.rider.R
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.common.drawer.di.DrawerRouterEntryPoint
import via.rider.features.extra_passengers.di.module.ExtraPassengersModule
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.proposal.preschedule.ClickPrescheduleConfirmationDoneEvent
import via.rider.util.DateFormatter
import via.rider.viewmodel.PrescheduleViewModel
import via.statemachine.Event
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Constructor values stay fixed for the screen's life; the pickup times are epoch milliseconds,
 * since they go straight to DateUtils.isToday and Date.
 */
class PrescheduleConfirmationDrawerScreen(
    private val message: String?,
    private val pickupStartMillis: Long?,
    private val pickupEndMillis: Long?,
    private val pickupLocation: String?,
    private val isBookReturn: Boolean,
    private val bookReturnButtonText: String?,
    private val onPrimaryButtonClick: () -> Unit,
    private val onSecondaryButtonClick: () -> Unit,
) : DrawerScreen.Modal() {
    
    @Composable
    private fun InfoCard() {
        // With a message, the card's semantics are replaced by that message, so a screen reader
        // announces it once instead of walking each child; with no message, the child rows stay
        // readable one by one.
        val cardModifier =
            if (message.isNullOrEmpty()) {
                Modifier
            } else {
                Modifier.clearAndSetSemantics { contentDescription = message }
            }

        PlexCard(
            modifier =
                cardModifier
                    .padding(bottom = ViaDesignSystemTheme.dimensions.spacingMedium),
        ) {
            val resources = LocalContext.current.resources
            Column(
                modifier = Modifier.padding(all = ViaDesignSystemTheme.dimensions.spacingMedium),
                verticalArrangement = Arrangement.spacedBy(ViaDesignSystemTheme.dimensions.spacingMedium),
                horizontalAlignment = Alignment.Start,
            ) {
                // The date and time rows both depend on pickupStartMillis, so a null start hides
                // both rows even when an end time is given; the location row shows only for a
                // non-empty string.
                if (message.isNullOrEmpty()) {
                    pickupStartMillis?.let { pickupStart ->
                        val text = formatPickupStart(resources, pickupStart)
                        InfoItem(R.drawable.ic_date, stringResource(R.string.preschedule_confirmation_ride_date), text)
                    }
                    pickupStartMillis?.let { pickupStart ->
                        val text = formatPickupRange(pickupStart, pickupEndMillis)
                        InfoItem(R.drawable.ic_time, stringResource(R.string.preschedule_confirmation_pickup_time), text)
                    }
                    if (!pickupLocation.isNullOrEmpty()) {
                        InfoItem(R.drawable.ic_navigation, stringResource(R.string.preschedule_confirmation_pickup_location), pickupLocation)
                    }
                } else {
                    Text(
                        text = message.orEmpty(),
                        modifier =
                            Modifier
                                .padding(
                                    horizontal = ViaDesignSystemTheme.dimensions.spacingXSmall,
                                ),
                        color = ViaDesignSystemTheme.colors.textSecondary,
                        style = ViaDesignSystemTheme.labels.bodyMedium,
                    )
                }
            }
        }
    }
    
    @Composable
    private fun InfoItem(
        @DrawableRes iconDrawable: Int,
        title: String,
        subtitle: String,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon has a fixed 15dp width plus even padding, so every row's title column
            // starts at the same offset.
            IconAtom(
                modifier =
                    Modifier
                        .padding(all = ViaDesignSystemTheme.dimensions.spacingMedium)
                        .width(15.dp),
                id = iconDrawable,
            )
            
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = ViaDesignSystemTheme.colors.textPrimary,
                    style = ViaDesignSystemTheme.labels.titleSmall,
                )
                Text(
                    text = subtitle,
                    color = ViaDesignSystemTheme.colors.textSecondary,
                    style = ViaDesignSystemTheme.labels.bodyMedium,
                )
            }
        }
    }
    
    @Composable
    private fun PrimaryButton(prescheduleViewModel: PrescheduleViewModel) {
        val bookReturnText = bookReturnButtonText
        // Book-return wins over trip details, but only when the flag is set and the text is
        // non-empty; a set flag with empty text falls through to the trip-details check, and if
        // that is also disabled no primary button is drawn.
        if (isBookReturn && !bookReturnText.isNullOrEmpty()) {
            PlexCtaButton(
                text = bookReturnText,
                colors = PlexCtaButtonColors.bookReturnColors(),
                onClick = onPrimaryButtonClick,
            )
        } else if (prescheduleViewModel.isViewTripDetailsEnabled()) {
            // Context and scope are captured during composition because the click handler runs
            // outside it.
            val context = LocalContext.current
            val coroutineScope = rememberCoroutineScope()
            // This path does not call onPrimaryButtonClick; it resets ExtraPassengersModule,
            // dispatches ClickPrescheduleConfirmationDoneEvent to the trip state machine, and then
            // opens trip details only if a proposal id exists.
            PlexCtaButton(
                text = stringResource(R.string.preschedule_confirmation_view_trip_details),
                colors = PlexCtaButtonColors.primaryColors(),
                onClick = {
                    val applicationContext = context.applicationContext
                    ExtraPassengersModule
                        .getInstance(applicationContext)
                        .reset()
                    val anEvent = Event.Builder(ClickPrescheduleConfirmationDoneEvent::class.java)
                    TripStateMachine.getInstance().dispatch(anEvent)
                    prescheduleViewModel.getProposalId()?.let { proposalId ->
                        coroutineScope.launch {
                            // Trip details open 1000 ms after the event is dispatched; because the
                            // coroutine runs in rememberCoroutineScope, it is cancelled if this
                            // composable leaves composition before the delay ends.
                            delay(1000)
                            DrawerRouterEntryPoint
                                .getInstance(context)
                                .openTripDetails(proposalId, prescheduleViewModel.getTripDetailsParams(), null)
                        }
                    }
                },
            )
        }
    }

    /**
     * Returns the "today" string when DateUtils.isToday matches in the device's time zone;
     * otherwise it truncates to whole seconds with integer division (1700000000999 becomes
     * 1700000000) and passes them as a Double to DateFormatter.formatDate.
     */
    private fun formatPickupStart(
        resources: Resources,
        pickupStartMillis: Long,
    ): String =
        if (DateUtils.isToday(pickupStartMillis)) {
            resources.getString(R.string.scheduler_today)
        } else {
            DateFormatter.formatDate((pickupStartMillis / 1000).toDouble())
        }

    /**
     * Shows a range only when an end exists and differs from the start; a null end or an end equal
     * to the start (both 9:00) gives a single formatted time.
     */
    private fun formatPickupRange(
        pickupStartMillis: Long,
        pickupEndMillis: Long?,
    ): String =
        if (pickupEndMillis != null && pickupEndMillis != pickupStartMillis) {
            DateFormatter.formatTimeRange(
                Date(pickupStartMillis),
                Date(pickupEndMillis),
            )
        } else {
            DateFormatter.formatTime(Date(pickupStartMillis))
        }

    @Composable
    override fun Content() {
        // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
        // recompositions reuse the same model.
        val model: PrescheduleViewModel = viewModel()

        Column(
            modifier =
                Modifier
                    .padding(
                        start = ViaDesignSystemTheme.dimensions.spacingMedium,
                        top = ViaDesignSystemTheme.dimensions.spacingSmall,
                        end = ViaDesignSystemTheme.dimensions.spacingMedium,
                        bottom = 0.dp,
                    ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            IconAtom(
                modifier =
                    Modifier
                        .padding(top = ViaDesignSystemTheme.dimensions.spacingLarge)
                        .size(48.dp),
                id = R.drawable.prescheduling_confirmation_icon,
                tint = ViaDesignSystemTheme.colors.iconTint,
            )

            Text(
                text = stringResource(R.string.preschedule_confirmation_title),
                modifier = Modifier.padding(vertical = ViaDesignSystemTheme.dimensions.spacingMedium),
                color = ViaDesignSystemTheme.colors.textSecondary,
                style = ViaDesignSystemTheme.labels.headlineSmall,
            )
            InfoCard()

            PrimaryButton(model)

            // Uses the same test as PrimaryButton. Example: isBookReturn true, empty text and trip
            // details enabled gives secondary colors, because the view-trip-details button is the
            // one shown. Book-return shown, or trip details disabled, gives primary colors.
            val doneColors =
                if ((isBookReturn && !bookReturnButtonText.isNullOrEmpty()) || !model.isViewTripDetailsEnabled()) {
                    PlexCtaButtonColors.primaryColors()
                } else {
                    PlexCtaButtonColors.secondaryColors()
                }

            // Done is always shown and only calls onSecondaryButtonClick; any navigation or state
            // change is left to the caller.
            PlexCtaButton(
                text = stringResource(R.string.preschedule_confirmation_done),
                modifier = Modifier.padding(vertical = ViaDesignSystemTheme.dimensions.spacingXLarge),
                colors = doneColors,
                onClick = onSecondaryButtonClick,
            )
        }
    }
    
    /**
     * Only the top corners are rounded, to 20dp; the bottom corners stay square.
     */
    override fun getShape(): RoundedCornerShape {
        val bottomSheetCornerRadius = 20f
        return RoundedCornerShape(
            topStart = bottomSheetCornerRadius.dp,
            topEnd = bottomSheetCornerRadius.dp,
        )
    }
    
    /**
     * Reports the secondary modal background to the DrawerScreen.Modal base type.
     */
    override val background: Background
        get() = DrawerScreen.Modal.Background.SECONDARY
}
