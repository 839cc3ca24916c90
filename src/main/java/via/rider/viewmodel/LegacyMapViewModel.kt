package via.rider.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import via.rider.frontend.error.InvalidTimeError
import via.rider.statemachine.states.BaseRiderTripState

/**
 * Errors of accepting a pre-scheduled proposal on the map screen, for the screen's dialogs.
 */
class LegacyMapViewModel(application: Application) :
    ViaRiderStateMachineViewModel<BaseRiderTripState<*>?>(application) {

    val acceptPrescheduleProposalErrorLiveData = MutableLiveData<Exception>()

    val acceptPrescheduleProposalInvalidTimeErrorLiveData = MutableLiveData<InvalidTimeError>()
}
