/*
 * A state-machine view model typed to trip states, which creates and owns one
 * WalkingDirectionsManager per instance, exposed as tripManager.
 */
package via.rider.viewmodel

import android.app.Application
import androidx.compose.runtime.internal.StabilityInferred
import via.rider.managers.WalkingDirectionsManager
import via.rider.statemachine.states.BaseRiderTripState

@StabilityInferred(parameters = 0)
class TripStateViewModel(app: Application) :
    ViaRiderStateMachineViewModel<BaseRiderTripState<*>?>(app) {

    val tripManager: WalkingDirectionsManager = WalkingDirectionsManager()
}
