/*
 * Shows a ride-details panel with a header, a pickup and destination chip, a time-slot wheel
 * picker, and booking and dismiss buttons. Time slots are read from a StateFlow and decide what
 * the picker area shows. A coroutine keyed on the ride id watches the time slots together with the
 * fee state and turns on a flag that enables booking. Slot selection, navigation and dismissal all
 * go out through the caller's callbacks.
 */
package via.rider.features.im_late.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.atom.PlexCtaButtonColors
import com.pelvevan.design_system.atom.PlexRoundBox
import com.pelvevan.design_system.molecule.plex_text_wheel_picker.models.PlexTextWheelPickerUIModel
import com.pelvevan.design_system.molecule.plex_text_wheel_picker.ui.PlexTextWheelPicker
import com.pelvevan.design_system.molecule.plex_text_wheel_picker.ui.PlexTextWheelPickerLoading

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import isleofman.rider.R
import via.rider.analytics.logs.trip.prescheduling.TripPreschedulingEvent
import via.rider.features.common.viewmodel.RequestState
import via.rider.features.im_late.models.ImLateRideModel
import via.rider.frontend.response.GetCancellationDetailsResponse
import via.rider.infra.utils.AccessibilityUtils

@Composable
fun ImLateRideDetails(
    modifier: Modifier = Modifier,
    model: ImLateRideModel,
    onNavigateToConfirmation: () -> Unit,
    timeSlotsState: StateFlow<RequestState<List<PlexTextWheelPickerUIModel>>>,
    feeState: StateFlow<RequestState<GetCancellationDetailsResponse>>,
    onSelectedTimeSlot: (PlexTextWheelPickerUIModel) -> Unit,
    onDismiss: () -> Unit
): Unit {
    // collectAsState recomposes this function on every emission of timeSlotsState, so the picker
    // branch below always reflects the latest request state.
    val state by timeSlotsState.collectAsState()
    // Remembered across recompositions and starts false, so the booking button stays disabled
    // until the combine flow sets it. Nothing in this function sets it back to false.
    var canGoToNextScreen: MutableState<Boolean> = remember { mutableStateOf(value = false) }
    // Keyed on model.rideId, so the event is sent and the collection restarted only when the ride
    // id changes, not on every recomposition. Leaving the composition cancels both.
    LaunchedEffect(key1 = model.rideId) {
        TripPreschedulingEvent("departure").send()
        // The child coroutine runs in the effect's scope, so the endless collect is cancelled
        // together with the effect.
        launch {
            // Booking is allowed only once both the time slots and the fee details have loaded
            timeSlotsState.combine(feeState) { timeSlots, fee ->
                if (timeSlots is RequestState.Success && fee is RequestState.Success) {
                    // combine emits only after both flows have emitted at least once, then again
                    // on each later emission. For example, slots Success with fee Loading leaves
                    // the flag false until the fee emits Success.
                    canGoToNextScreen.value = true
                }
            }.collect()
        }
    }
    Column(
        modifier = modifier
            .background(ViaDesignSystemTheme.colors.background)
            .padding(
                horizontal = ViaDesignSystemTheme.dimensions.spacingLarge,
                vertical = ViaDesignSystemTheme.dimensions.spacingMedium
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(R.string.ride_details),
            modifier = Modifier.padding(bottom = ViaDesignSystemTheme.dimensions.spacingLarge),
            style = ViaDesignSystemTheme.labels.titleMedium.copy(color = ViaDesignSystemTheme.colors.textPrimary)
        )
        PickupDestinationChip(
            pickupAddress = model.pickup.geocodedAddress,
            destinationAddress = model.destination.geocodedAddress
        )
        Text(
            stringResource(R.string.set_pickup_time),
            modifier = Modifier.padding(
                top = ViaDesignSystemTheme.dimensions.spacingMedium,
                bottom = ViaDesignSystemTheme.dimensions.spacingLarge
            ),
            style = ViaDesignSystemTheme.labels.titleMedium.copy(color = ViaDesignSystemTheme.colors.textPrimary)
        )
        // On Error, an empty round box of fixed 135dp height takes the picker's place. A state
        // matching none of the three branches shows nothing here.
        if (state is RequestState.Error) {
            PlexRoundBox(
                modifier = Modifier.height(135.dp),
                contentAlignment = Alignment.Center,
                content = {}
            )
        } else if (state is RequestState.Loading) {
            PlexTextWheelPickerLoading()
        } else if (state is RequestState.Success) {
            // An explicit cast is needed because Kotlin cannot smart-cast a property read through
            // a delegate.
            PlexTextWheelPicker(
                timeSlots = (state as RequestState.Success<List<PlexTextWheelPickerUIModel>>).data,
                onSelectedTimeSlot = onSelectedTimeSlot,
                screenRecord = AccessibilityUtils.isVoiceOverEnabled(),
                onNavigateToConfirmation = onNavigateToConfirmation,
                talkbackTextDisclosure = stringResource(R.string.talkback_double_tap_to_book_a_new_ride)
            )
        }
        // When isVoiceOverEnabled() returns true, this button is hidden. Booking then goes through
        // the picker's own onNavigateToConfirmation, with the talkback disclosure text.
        if (!AccessibilityUtils.isVoiceOverEnabled()) {
            // Reading canGoToNextScreen.value during composition means that flipping the flag
            // recomposes and enables this button.
            PlexCtaButton(
                text = stringResource(R.string.book_new_ride),
                modifier = Modifier.padding(top = ViaDesignSystemTheme.dimensions.spacingMedium),
                colors = PlexCtaButtonColors.primaryColors(),
                enabled = canGoToNextScreen.value,
                onClick = onNavigateToConfirmation
            )
        }
        // The dismiss button is always shown and always enabled, whatever the loading state.
        PlexCtaButton(
            text = stringResource(R.string.dismiss),
            modifier = Modifier.padding(top = ViaDesignSystemTheme.dimensions.spacingSmall),
            colors = PlexCtaButtonColors.secondaryColors(),
            onClick = onDismiss
        )
    }
}
