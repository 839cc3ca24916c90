package via.rider.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import java.lang.ref.WeakReference
import java.util.Date
import isleofman.rider.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import via.rider.activities.MapActivity
import via.rider.activities.searchingfordriver.SearchingForDriverActivity
import via.rider.components.timepicker.timeslots.DayOfWeek
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.features.timeslots.di.TimeslotsUseCaseEntryPoint
import via.rider.frontend.entity.ride.ProposalContainer
import via.rider.frontend.error.AccountInactiveError
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.rider.frontend.entity.ride.recurring.TimeslotFormatType
import via.rider.frontend.error.UnsupportedAppVersion
import via.rider.frontend.response.PrescheduledRecurringRideResponse
import via.rider.infra.frontend.error.APIError
import via.rider.managers.ConcessionPlusOneManager
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.repository.RideScheduleRepository
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.events.legacy.LegacyResetPickupEvent
import via.rider.statemachine.events.proposal.SetTimeSlotsButtonClickEvent
import via.rider.statemachine.events.proposal.ValidatePreschedulesRideResponseEvent
import via.rider.statemachine.events.proposal.preschedule.ClickEditScheduleEvent
import via.rider.statemachine.events.proposal.preschedule.PrescheduleTimeslotsResponseEvent
import via.rider.statemachine.events.proposal.preschedule.AcceptPrescheduleProposalResponseEvent
import via.rider.statemachine.events.proposal.preschedule.PreschedulePaymentNonceResponseEvent
import via.rider.statemachine.events.proposal.preschedule.ValidatePrescheduledRideResponseProcessedEvent
import via.rider.statemachine.states.BaseRiderTripState
import via.rider.statemachine.states.proposal.ProposalsListState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleConfirmationState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleProposalsListState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleRideConfirmedState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.rider.statemachine.states.proposal.preschedule.ProcessingValidatePrescheduleRideResponseState
import via.rider.statemachine.states.proposal.preschedule.RequestingAcceptPrescheduleProposalState
import via.rider.statemachine.states.proposal.preschedule.RequestingTimeslotsState
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState
import via.rider.util.ClientUtil
import via.statemachine.State

/**
 * The pre-schedule part of the proposal screen: its primary button and stub, the errors of
 * pre-scheduling for the screen's dialogs, and the proposal to open the trip details of. It asks
 * the server to validate the chosen time and to book, as the trip enters those states.
 */
class PrescheduleViewModel(application: Application) :
    ViaRiderStateMachineViewModel<BaseRiderTripState<*>?>(application) {

    val proposalErrors: SharedFlow<APIError> = MutableSharedFlow(extraBufferCapacity = 1)
    val navigatorErrors: SharedFlow<Throwable> = MutableSharedFlow(extraBufferCapacity = 1)
    val timeslotErrors: SharedFlow<APIError> = MutableSharedFlow(extraBufferCapacity = 1)
    val accountInactiveErrors: SharedFlow<AccountInactiveError> = MutableSharedFlow(extraBufferCapacity = 1)
    val unsupportedVersionErrors: SharedFlow<UnsupportedAppVersion> = MutableSharedFlow(extraBufferCapacity = 1)

    private var lastState: State<*>? = null
    /** The ride that the rider pre-booked last. */
    var bookedRide: PrescheduledRecurringRideResponse? = null
        private set
    private var bookedProposalId: Long? = null
    private var confirmButton: WeakReference<View>? = null

    private val isPrescheduling: Boolean
        get() = ifStateReturnOrElse(PrescheduleState::class.java, { true }, false)

    fun getPrimaryButtonVisibility(): Int = if (isPrescheduling) View.VISIBLE else View.GONE

    fun getPreschedulingStubVisibility(): Int = if (isPrescheduling) View.VISIBLE else View.GONE

    fun getPrimaryButtonText(): String = getApplication<Application>().getString(R.string.confirm)

    /**
     * Books the chosen proposal: a proposal for now at once, on the searching for a driver screen;
     * one for a chosen time with the rider's own payment method.
     */
    fun onConfirmButtonClick(view: View?) {
        view?.isEnabled = false
        confirmButton = view?.let { WeakReference(it) }
        when (val state = getCurrentState()) {
            is PrescheduleProposalsListState -> dispatchEvent(PreschedulePaymentNonceResponseEvent::class.java, null)
            is ProposalsListState -> acceptProposal(state, view?.context)
        }
    }

    fun getProposalId(): String? = bookedProposalId?.toString()

    fun getTripDetailsParams(): Map<String, String>? = null

    fun isViewTripDetailsEnabled(): Boolean = getProposalId() != null

    /** The server's message on the booked ride, while its confirmation shows. */
    fun getConfirmationMessage(): String? =
        if (isInState(PrescheduleRideConfirmedState::class.java) || isInState(PrescheduleConfirmationState::class.java)) {
            bookedRide?.responseMessage
        } else null

    /**
     * Follows the trip: on entering each requesting state of pre-booking its request is sent, and
     * its answer goes to the state machine; an error goes to the screen's error dialog.
     */
    fun onTripState(state: State<*>?) {
        val entered = state != null && state.javaClass != lastState?.javaClass
        lastState = state
        if (!entered) return
        when (state) {
            is RequestingValidatePrescheduledRideState -> validate(state)
            is ProcessingValidatePrescheduleRideResponseState -> dispatchEvent(
                ValidatePrescheduledRideResponseProcessedEvent::class.java,
                state.payload.validatePrescheduledRideResponse?.proposal?.let {
                    ProposalContainer(proposal = it, rideSupplier = it.rideSupplier, rideCategoryLabel = it.rideCategoryLabel)
                })
            is RequestingAcceptPrescheduleProposalState -> book(state)
            is RequestingTimeslotsState -> requestTimeslots(state)
        }
    }

    /**
     * The proposal's schedule button opens the timeslots. Without prescheduling V3 the city has one
     * unnamed timeslot method, as the booking flow's schedule step sets it.
     */
    fun onScheduleButtonClick() {
        if (!RepositoriesContainer.getInstance().featureToggleRepository.isPreschedulingV3Enabled) {
            PreschedulingTimeslotsRepository.getInstance().setSupportedTimeslotMethods(listOf(""))
        }
        dispatchEvent(ClickEditScheduleEvent::class.java, null)
    }

    /**
     * The timeslot screen's set button: the ride is pre-booked in the chosen slot, once or every
     * week on the chosen days (each day when none is chosen) as long as slots are offered.
     */
    fun onTimeslotSet(start: Date, end: Date?, formatType: TimeslotFormatType?, repeat: RecurringType, days: List<DayOfWeek>, lastSlot: Date?) {
        val schedule = RideSchedule(start, end)
        schedule.setRecurringSeriesType(repeat)
        schedule.setTimeSlotFormatType(formatType)
        if (repeat != RecurringType.OT) {
            schedule.setRecurringDays(days)
            schedule.setRecurringEndDate(lastSlot)
        }
        RideScheduleRepository.getInstance().save(schedule)
        dispatchEvent(SetTimeSlotsButtonClickEvent::class.java, null)
    }

    private fun requestTimeslots(state: RequestingTimeslotsState) {
        val timeslotsUseCase = TimeslotsUseCaseEntryPoint.timeslotsUseCaseFor(getApplication())
        state.payload.supportedTimeslotsMethods.forEach { method ->
            timeslotsUseCase.getTimeslots(method, state.payload.originLatLng, state.payload.destinationLatLng,
                { response -> dispatchEvent(PrescheduleTimeslotsResponseEvent::class.java, response) },
                { error -> (timeslotErrors as MutableSharedFlow).tryEmit(error) })
        }
    }

    private fun validate(state: RequestingValidatePrescheduledRideState) {
        val credentialsRepository = RepositoriesContainer.getInstance().credentialsRepository
        RepositoriesContainer.getInstance().proposalsRepository.requestPrescheduleProposal(
            credentialsRepository.credentials.orElse(null),
            ClientUtil(getApplication()).getClientInfo(),
            credentialsRepository.riderId,
            ConcessionPlusOneManager.getInstance().filteredPlusOneTypes,
            null,
            state,
            { response -> dispatchEvent(ValidatePreschedulesRideResponseEvent::class.java, response) },
            { error -> (proposalErrors as MutableSharedFlow).tryEmit(error) })
    }

    private fun book(state: RequestingAcceptPrescheduleProposalState) {
        val credentialsRepository = RepositoriesContainer.getInstance().credentialsRepository
        RepositoriesContainer.getInstance().proposalsRepository.bookPreScheduledRecurringSeriesRide(
            credentialsRepository.credentials.orElse(null),
            ClientUtil(getApplication()).getClientInfo(),
            credentialsRepository.riderId,
            state,
            { response ->
                bookedRide = response
                bookedProposalId = state.payload.selectedProposalContainer?.proposal?.proposalId
                dispatchEvent(AcceptPrescheduleProposalResponseEvent::class.java, response)
            },
            { error ->
                confirmButton?.get()?.isEnabled = true
                (proposalErrors as MutableSharedFlow).tryEmit(error)
            },
            { })
    }

    private fun acceptProposal(state: ProposalsListState, context: Context?) {
        val container = state.payload.selectedProposalContainer ?: run { confirmButton?.get()?.isEnabled = true; return }
        val credentialsRepository = RepositoriesContainer.getInstance().credentialsRepository
        RepositoriesContainer.getInstance().proposalsRepository.executeAcceptProposal(
            credentialsRepository.credentials.orElse(null),
            ClientUtil(getApplication()).getClientInfo(),
            credentialsRepository.riderId,
            state,
            {
                // The booked ride leaves the proposals, as the map's legacy side resets them once a ride is on;
                // the map follows the ride that the search screen hands back.
                dispatchEvent(LegacyResetPickupEvent::class.java, null)
                (context as? Activity)?.startActivityForResult(
                    Intent(context, SearchingForDriverActivity::class.java)
                        .putExtra("proposalId", container.proposal.proposalId)
                        .putExtra("rideSupplier", container.rideSupplier), MapActivity.REQUEST_SEARCHING_FOR_DRIVER)
            },
            { error ->
                confirmButton?.get()?.isEnabled = true
                (proposalErrors as MutableSharedFlow).tryEmit(error)
            })
    }
}
