package via.rider.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import via.rider.statemachine.states.BaseRiderTripState

/**
 * The info views over the map (trip support button and the like): whether the support button is
 * enabled.
 */
class InfoViewsViewModel(application: Application) :
    ViaRiderStateMachineViewModel<BaseRiderTripState<*>?>(application) {

    private val supportEnabled = MutableLiveData(true)

    /** Whether the trip support button may be used. */
    fun getSupportEnabled(): LiveData<Boolean> = supportEnabled
}
