/*
 * Derives the display values of a vehicle live-status indicator from the live info held by the
 * given TripDetailsViewModel. Every getter rereads the LiveData's current value, so results
 * reflect the value at call time and nothing is cached. Null info hides the indicator; the Live
 * state gets the positive color and green icon, Stale shows the stale marker, and everything else
 * is grey.
 */
package via.rider.viewmodel

import android.content.Context
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import isleofman.rider.R
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.model.multileg.VehicleLiveDataState
import via.rider.model.multileg.VehicleLiveInfo

/**
 * Helper for the vehicle live-status indicator. Exposes visibility, text, color
 * and icon to bind into the view layout.
 */
@StabilityInferred(parameters = 0)
class TripVehicleViewHelper(
    private val appContext: Context,
    private val tripDetailsViewModel: TripDetailsViewModel
) {
    private val vehicleStateLiveData: MutableLiveData<VehicleLiveInfo?>
        get() = tripDetailsViewModel.vehicleLiveInfo

    private val vehicleState: VehicleLiveDataState?
        get() = this.vehicleStateLiveData.value?.state

    /**
     * Visible whenever any live info is present, whatever its state.
     */
    val liveIndicatorVisibility: Int
        get() = if (this.vehicleStateLiveData.value == null) {
            View.GONE
        } else {
            View.VISIBLE
        }

    val vehicleLabel: String?
        get() {
            return this.vehicleStateLiveData.value?.label
        }

    val statusColor: Int
        get() {
            // Only Live gets the positive color; Stale, any other state and null info all get
            // grey.
            return when (this.vehicleState) {
                VehicleLiveDataState.Live -> appContext.getColor(R.color.color_variations_positive50)
                else -> appContext.getColor(R.color.color_grey60)
            }
        }

    val vehicleName: String?
        get() {
            return this.vehicleStateLiveData.value?.name
        }

    val staleIndicatorVisibility: Int
        get() {
            // Shown only for Stale, so null info also hides it.
            return if (this.vehicleState == VehicleLiveDataState.Stale) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    fun getLiveIconRes(): Int {
        return if (this.vehicleState == VehicleLiveDataState.Live) R.drawable.ic_live_green else R.drawable.ic_live_grey
    }
}
