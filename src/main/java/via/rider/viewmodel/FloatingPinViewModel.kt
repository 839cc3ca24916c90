package via.rider.viewmodel

import android.app.Application
import via.rider.statemachine.states.BaseRiderTripState
import via.rider.statemachine.states.interfaces.SetOnMapInterface

/**
 * The pin in the middle of the map: it floats while the rider sets a location on the map.
 */
class FloatingPinViewModel(application: Application) :
    ViaRiderStateMachineViewModel<BaseRiderTripState<*>?>(application) {

    fun isPinFloating(): Boolean =
        ifInterfaceReturnOrElse(SetOnMapInterface::class.java, { _: SetOnMapInterface -> true }, false) as Boolean
}
