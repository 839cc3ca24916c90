package via.rider.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.interfaces.IdlePublicTransportationTimetableInterface
import via.rider.statemachine.states.interfaces.SetOnMapInterface

/**
 * The idle map screen's buttons: the current-location button, the ticket toggle and the public
 * transport timetable, shown according to the idle state.
 */
class IdleViewModel(application: Application) : ViaRiderStateMachineViewModel<IdleState<*>?>(application) {

    private val currentLocationVisibility = MutableLiveData(AnimatedVisibility.ANIMATE_VISIBLE)

    fun getCurrentLocationVisibility(): LiveData<AnimatedVisibility> {
        currentLocationVisibility.value =
            if (getCurrentState() != null) AnimatedVisibility.ANIMATE_VISIBLE else AnimatedVisibility.GONE
        return currentLocationVisibility
    }

    /** The ticket toggle shows in the idle states except while a location is set on the map. */
    fun getTicketToggleVisibility(): Int =
        ifStateReturnOrElse(
            IdleState::class.java,
            { state -> if (state is SetOnMapInterface) View.GONE else View.VISIBLE },
            View.GONE
        )

    /** The timetable shows only in a public transport timetable state. */
    fun getTimetableAnimatedVisibility(): AnimatedVisibility =
        ifInterfaceReturnOrElse(
            IdlePublicTransportationTimetableInterface::class.java,
            { _: IdlePublicTransportationTimetableInterface -> AnimatedVisibility.ANIMATE_VISIBLE },
            AnimatedVisibility.GONE
        ) as AnimatedVisibility
}
