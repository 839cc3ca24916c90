package via.rider.viewmodel

import android.app.Application
import via.rider.statemachine.states.BaseRiderTripState

/**
 * The markers of the booking on the map (origin, destination, proposal stops), read from the trip
 * state by the map's marker adapters.
 */
class BookingMarkersViewModel(application: Application) :
    ViaRiderStateMachineViewModel<BaseRiderTripState<*>?>(application)
