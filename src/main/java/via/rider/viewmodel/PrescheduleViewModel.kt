package via.rider.viewmodel

import android.app.Application
import android.view.View
import isleofman.rider.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import via.rider.frontend.error.AccountInactiveError
import via.rider.frontend.error.UnsupportedAppVersion
import via.rider.infra.frontend.error.APIError
import via.rider.statemachine.states.BaseRiderTripState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState

/**
 * The pre-schedule part of the proposal screen: its primary button and stub, the errors of
 * pre-scheduling for the screen's dialogs, and the proposal to open the trip details of.
 */
class PrescheduleViewModel(application: Application) :
    ViaRiderStateMachineViewModel<BaseRiderTripState<*>?>(application) {

    val proposalErrors: SharedFlow<APIError> = MutableSharedFlow(extraBufferCapacity = 1)
    val navigatorErrors: SharedFlow<Throwable> = MutableSharedFlow(extraBufferCapacity = 1)
    val timeslotErrors: SharedFlow<APIError> = MutableSharedFlow(extraBufferCapacity = 1)
    val accountInactiveErrors: SharedFlow<AccountInactiveError> = MutableSharedFlow(extraBufferCapacity = 1)
    val unsupportedVersionErrors: SharedFlow<UnsupportedAppVersion> = MutableSharedFlow(extraBufferCapacity = 1)

    private val isPrescheduling: Boolean
        get() = ifStateReturnOrElse(PrescheduleState::class.java, { true }, false)

    fun getPrimaryButtonVisibility(): Int = if (isPrescheduling) View.VISIBLE else View.GONE

    fun getPreschedulingStubVisibility(): Int = if (isPrescheduling) View.VISIBLE else View.GONE

    fun getPrimaryButtonText(): String = getApplication<Application>().getString(R.string.confirm)

    fun onConfirmButtonClick(view: View?) {
        view?.isEnabled = false
    }

    fun getProposalId(): String? = null

    fun getTripDetailsParams(): Map<String, String>? = null

    fun isViewTripDetailsEnabled(): Boolean = getProposalId() != null
}
