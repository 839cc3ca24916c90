package via.rider.viewmodel

import android.app.Application
import android.view.View
import via.rider.statemachine.states.BaseRiderTripState
import via.rider.statemachine.states.interfaces.SetOnMapInterface

/**
 * The map screen's toolbar: hidden while a location is set on the map.
 */
class ToolbarViewModel(application: Application) :
    ViaRiderStateMachineViewModel<BaseRiderTripState<*>?>(application) {

    fun getToolbarVisibility(): Int =
        ifInterfaceReturnOrElse(
            SetOnMapInterface::class.java,
            { _: SetOnMapInterface -> View.GONE },
            View.VISIBLE
        ) as Int
}
