package via.rider.viewmodel

import android.app.Application
import via.rider.statemachine.states.BaseRiderTripState

/**
 * The trip state shared by the views of the map screen.
 */
class TripGlobalViewModel(application: Application) :
    ViaRiderStateMachineViewModel<BaseRiderTripState<*>?>(application)
