package via.rider.viewmodel

import android.app.Application
import android.view.View
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.interfaces.SetOnMapInterface

/**
 * The buttons at the bottom of the idle map screen: shown in the idle states, except while a
 * location is set on the map.
 */
class IdleBottomButtonsViewModel(application: Application) :
    ViaRiderStateMachineViewModel<IdleState<*>?>(application) {

    fun getBottomButtonsVisibility(): Int =
        ifStateReturnOrElse(
            IdleState::class.java,
            { state -> if (state is SetOnMapInterface) View.GONE else View.VISIBLE },
            View.GONE
        )
}
