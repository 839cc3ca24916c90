/*
 * Inflates the live ETA bubble layout into this RelativeLayout through data binding and gives the
 * binding a TripVehicleViewHelper built from the activity and the trip details view model.
 */
package via.rider.components.map

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import isleofman.rider.R
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.databinding.BubbleLiveEtaWindowBinding
import via.rider.viewmodel.TripVehicleViewHelper

@SuppressLint("ViewConstructor")
class LiveEtaWindowView(activity: AppCompatActivity, viewModel: TripDetailsViewModel) : RelativeLayout(activity) {
    //region Properties
    private val binding: BubbleLiveEtaWindowBinding
    //endregion

    //region Constructor
    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.bubble_live_eta_window,
            this,
            true
        )

        binding.setViewHelper(TripVehicleViewHelper(activity, viewModel))
        // Making the activity the lifecycle owner lets LiveData used in the layout update the
        // bubble while the activity is active.
        binding.lifecycleOwner = activity
    }
    //endregion
}
