/*
 * A bottom-sheet dialog for choosing a passenger count. The count is edited in local Compose state
 * seeded from the view model. It reaches the view model only when Done is tapped. Tapping outside
 * closes the sheet without applying anything.
 */
package via.rider.features.extra_passengers.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexCtaButton
import isleofman.rider.R
import via.rider.components.passengers.ExtraPassengersViewModel
import via.rider.features.dialog.FragmentDialog
import via.rider.features.dialog.ViaBottomSheetDialog

/**
 * The passengers counter over the map, opened from the passengers chip. Done applies the count,
 * which the next proposals request takes.
 */
class PassengersDialog(context: Context) : FragmentDialog(context) {

    override val dialogTag: String
        get() = "PassengersDialog"

    @Composable
    override fun Content() {
        // The dialog must be built with a FragmentActivity context, or this cast throws.
        val activity = context as FragmentActivity
        // Obtained from the composition's view-model store owner rather than created by the
        // dialog.
        val viewModel = viewModel<ExtraPassengersViewModel>()
        // Seeded once from the view model's current count. Later changes in the view model do not
        // reset what the rider is editing.
        val passengerCount = remember { mutableStateOf(viewModel.currentPassengerCount) }
        ViaBottomSheetDialog(
            onDismissRequest = { dismissAndReset(activity) },
            dismissOnClickOutside = true,
            content = {
                Column(
                    modifier = Modifier.padding(ViaDesignSystemTheme.dimensions.spacingMedium),
                    verticalArrangement = Arrangement.spacedBy(ViaDesignSystemTheme.dimensions.spacingSmall),
                ) {
                    // The counter receives the same state holder, so its changes show up in what
                    // Done applies.
                    PassengersCounter(viewModel, passengerCount)
                    // Done hands the edited count to applyPassengerCount along with the dismiss as
                    // a callback, so the sheet stays open until the view model calls it.
                    PlexCtaButton(
                        text = stringResource(R.string.done),
                        onClick = { viewModel.applyPassengerCount(passengerCount.value, { dismissAndReset(activity) }, false) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            },
            backgroundColor = ViaDesignSystemTheme.colors.sheetBackground,
        )
    }
}
