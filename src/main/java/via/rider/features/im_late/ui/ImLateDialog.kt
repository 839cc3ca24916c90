package via.rider.features.im_late.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.fragment.app.FragmentActivity
import com.pelvevan.design_system.ViaDesignSystemTheme
import via.rider.features.dialog.FragmentDialog
import via.rider.features.im_late.models.ImLateRideModel
import via.rider.features.im_late.viewmodel.ImLateViewModel

/**
 * The "I'm late" steps over the map: the ride and a new pickup time, then the confirmation that
 * the current ride is cancelled (naming the fee the server computed) for a new one at that time.
 */
class ImLateDialog(
    context: Context,
    private val viewModel: ImLateViewModel,
    private val model: ImLateRideModel,
    private val onBookNewRide: () -> Unit,
) : FragmentDialog(context) {

    override val dialogTag: String
        get() = "ImLateDialog"

    @Composable
    override fun Content() {
        val activity = context as FragmentActivity
        var confirming by remember { mutableStateOf(false) }
        ViaDesignSystemTheme {
            if (confirming) {
                ImLateConfirmation(
                    onCancelRide = {
                        dismissAndReset(activity)
                        onBookNewRide()
                    },
                    onDismiss = { dismissAndReset(activity) },
                    fee = viewModel.feeData,
                )
            } else {
                ImLateRideDetails(
                    model = model,
                    onNavigateToConfirmation = { confirming = true },
                    timeSlotsState = viewModel.timeSlots,
                    feeState = viewModel.fee,
                    onSelectedTimeSlot = viewModel::selectTimeSlot,
                    onDismiss = { dismissAndReset(activity) },
                )
            }
        }
    }
}
