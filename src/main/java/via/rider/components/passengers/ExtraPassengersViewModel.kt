/*
 * View model for passenger selection that loads plus-one passenger types, keeps the selected count
 * and plus-one types in the shared ConcessionPlusOneManager, and reports analytics.
 * loadPlusOneTypes checks that identity, city and client info are present, requests the types,
 * stores copies of them as the current types, then dispatches a trip state machine event and logs
 * an impression. applyPassengerCount either commits a count or plus-one change through the manager
 * and repository flags, or, during an active ride, only posts an event bus message. Loading and
 * updated flags live in the companion's repository, while the search-flow check uses the
 * constructor's repository. Local flows carry the proposal-list flag, a loading flag and one error
 * per PassengersSource.
 */
package via.rider.components.passengers

import android.app.Application
import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.ViaRiderApplication
import via.rider.analytics.AnalyticsTracker
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.enums.EventType
import via.rider.analytics.logs.trip.PassengerTypeNumberEvent
import via.rider.eventbus.event.PlusOneCounts
import via.rider.eventbus.event.PlusOneSummary
import via.rider.features.city.CityRegistry
import via.rider.features.extra_passengers.analytics.PassengerCountChangedSource
import via.rider.features.extra_passengers.analytics.PassengerCountChangedTracker
import via.rider.features.extra_passengers.di.module.ExtraPassengersModule
import via.rider.features.extra_passengers.di.repository.ExtraPassengersRepository
import via.rider.features.extra_passengers.state.MultiPassengersState
import via.rider.features.extra_passengers.state.NoPassengersState
import via.rider.features.extra_passengers.state.PassengersState
import via.rider.features.extra_passengers.state.PlusOneState
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.rider.PlusOneTypesWrapper
import via.rider.frontend.response.GetPassengersTypesResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.interfaces.ActionCallback
import via.rider.infra.logging.ViaLogger
import via.rider.managers.ConcessionPlusOneManager
import via.rider.managers.HeartBeatManager
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.proposal.ondemand.OnDemandExtraPassengersResponseEvent
import via.rider.statemachine.events.proposal.preschedule.PrescheduleExtraPassengersResponseEvent
import via.rider.util.ActionAnalyticsMapper
import via.rider.util.ClientUtil
import via.statemachine.Event

@StabilityInferred(parameters = 0)
class ExtraPassengersViewModel(
    application: Application,
    private val proposalFlowHelperRepository: ExtraPassengersRepository
) : AndroidViewModel(application) {

    private val analyticsLogger = AnalyticsTracker.getInstance(application)
    /**
     * Only resetStates writes this flow in this class, and it sets it to false.
     */
    private val loadingState = MutableStateFlow(false)
    /**
     * When true, getChangedSource reports PROPOSAL. It is set through setProposalListState and
     * cleared by resetStates.
     */
    private val proposalListState = MutableStateFlow(false)
    /**
     * setError writes a failure here when the request came from the booking flow, and
     * idleStateError when it came from the idle state.
     */
    private val bookingFlowError = MutableStateFlow<Throwable?>(null)
    private val idleStateError = MutableStateFlow<Throwable?>(null)

    /**
     * Shared by every instance and created once, on first use of the companion.
     */
    companion object {
        private val logger = ViaLogger.getLogger(ExtraPassengersViewModel::class.java)
        private val riderManager = ConcessionPlusOneManager.getInstance()
        private val featureToggleRepository: LocalFeatureToggleRepository = RepositoriesContainer.getInstance().featureToggleRepository
        private val extraPassengersRepository: ExtraPassengersRepository = ExtraPassengersModule.createRepository(context = ViaRiderApplication.getInstance().applicationContext)
        // Read again on each access, so it follows the rider currently stored in credentials.
        private val riderId: Long
            get() = RepositoriesContainer.getInstance().credentialsRepository.riderId
    }

    enum class PassengersSource { IdleState, BookingFlow }

    /**
     * Creates a new ClientUtil on every read.
     */
    private val clientInfo: ClientInfo?
        get() {
            val clientUtil = ClientUtil(ViaRiderApplication.getInstance())
            return clientUtil.getClientInfo()
        }

    /**
     * Reads the stored credentials on every access and gives null when none are stored.
     */
    private val whoAmI: WhoAmI?
        get() {
            val credentialsRepository = CredentialsRepository(ViaRiderApplication.getInstance())
            val credentialsOptional = credentialsRepository.credentials
            if (!credentialsOptional.isPresent()) {
                return null
            }
            var whoAmI: WhoAmI? = null
            whoAmI = credentialsOptional.get()
            return whoAmI
        }

    private fun trackPassengerCountChange(fromPassengers: String, toPassengers: String) {
        // The source is taken at call time, so it reflects the proposal-list flag and search state
        // as they are at that moment.
        val source: PassengerCountChangedSource = getChangedSource()
        PassengerCountChangedTracker(source, fromPassengers, toPassengers).track()
    }

    private fun trackPlusOneImpression() {
        // Cached plus-one types come first. The current types are used only when nothing is
        // cached.
        val plusOneContent: String = ActionAnalyticsMapper.formatPlusOneTypeForMparticle(riderManager.cachedPlusOneTypes?.plusOneTypesPassengers ?: riderManager.currentPlusOneTypes?.plusOneTypesPassengers)
        analyticsLogger.trackAnalyticsLog(PassengerTypeNumberEvent(nextPage = null, nextPageData = AccessFromScreenEnum.Booking, riderId = riderId, eventType = EventType.impression, passengerType = plusOneContent))
    }

    private fun setError(source: PassengersSource, throwable: Throwable) {
        val targetState: MutableStateFlow<Throwable?> = when (source) {
            PassengersSource.BookingFlow -> bookingFlowError
            PassengersSource.IdleState -> idleStateError
        }
        targetState.value = throwable
    }

    /**
     * Copies of both lists become the current types before the state machine event is dispatched.
     * The preschedule event is chosen when on-demand booking is blocked, and the on-demand event
     * otherwise.
     */
    private fun onPassengerTypesReceived(response: GetPassengersTypesResponse) {
        riderManager.setCurrentPlusOneTypes(
            PlusOneTypesWrapper(
                ConcessionPlusOneManager.copyPlusOneTypes(response.plusOneTypePassengers),
                ConcessionPlusOneManager.copyPlusOneTypes(response.plusOneTypeItems)
            )
        )

        val shouldUsePreschedule = RepositoriesContainer.getInstance().featureToggleRepository.shouldBlockOnDemandBooking()
        if (shouldUsePreschedule) {
            TripStateMachine.getInstance().dispatch(Event.Builder(PrescheduleExtraPassengersResponseEvent::class.java))
        } else {
            TripStateMachine.getInstance().dispatch(Event.Builder(OnDemandExtraPassengersResponseEvent::class.java))
        }
        trackPlusOneImpression()
    }

    /**
     * A null count or an unchanged count does nothing. For example, with current 2 and new 3, the
     * count becomes 3 and the loading flag is raised. If no count is stored yet, any non-null
     * value is applied.
     */
    private fun updatePassengerCount(newPassengerCount: Int?) {
        val currentPassengerCount = riderManager.passengerCountLiveData.value
        if (newPassengerCount != null && (currentPassengerCount == null || newPassengerCount != currentPassengerCount)) {
            riderManager.setPassengerCount(newPassengerCount)

            extraPassengersRepository.loadingFlow.value = true
        }
    }

    /**
     * Uses equality between the current and cached types. When they differ, the current lists are
     * copied into the cache and the loading flag is raised.
     */
    private fun updatePlusOneType() {
        val cachedPlusOneTypes = riderManager.cachedPlusOneTypes
        val currentPlusOneTypes = riderManager.currentPlusOneTypes
        if (currentPlusOneTypes != cachedPlusOneTypes) {
            riderManager.updateCache(
                currentPlusOneTypes?.plusOneTypesPassengers,
                currentPlusOneTypes?.plusOneTypesItems
            )

            extraPassengersRepository.loadingFlow.value = true
        }
    }

    /**
     * A missing count counts as 0. With current 1 and new 3, a PlusOneSummary(1, 3) is posted.
     * With current 3 and new 2, a PlusOneCounts(3, 2) is posted. Equal values post nothing.
     */
    private fun postPassengerCountChanged(newPassengerCount: Int) {
        val currentPassengerCount = riderManager.passengerCountLiveData.value ?: 0

        if (newPassengerCount == currentPassengerCount) return

        if (currentPassengerCount < newPassengerCount) {
            ViaRiderApplication.getInstance().eventBus.post(
                PlusOneSummary(currentPassengerCount, newPassengerCount)
            )
        } else {
            ViaRiderApplication.getInstance().eventBus.post(
                PlusOneCounts(currentPassengerCount, newPassengerCount)
            )
        }
    }

    val bookingFlowErrors: StateFlow<Throwable?> get() = bookingFlowError
    val idleStateErrors: StateFlow<Throwable?> get() = idleStateError
    /**
     * Returns the mutable flow itself, so callers can both observe it and change it.
     */
    fun getExtraPassengersLoadingFlow() = extraPassengersRepository.loadingFlow
    fun getMaxAllowedPassengers(): Int = featureToggleRepository.maxAllowedPassengersCount
    val passengerLoadingState: StateFlow<Boolean> get() = loadingState

    fun getProposalListState(): StateFlow<Boolean> = proposalListState

    /**
     * The plus-one toggle wins over the count limit. For example, with plus-one off and a maximum
     * of 4 the result is MultiPassengersState, and with a maximum of 1 it is NoPassengersState.
     */
    fun getPassengersState(): PassengersState {
        return when {
            featureToggleRepository.isPlusOneTypesEnabled() -> PlusOneState
            featureToggleRepository.maxAllowedPassengersCount > 1 -> MultiPassengersState
            else -> NoPassengersState
        }
    }

    /**
     * Falls back to 1 when no count is stored, whereas postPassengerCountChanged treats the same
     * case as 0.
     */
    val currentPassengerCount: Int
        get() = riderManager.passengerCountLiveData.value ?: 1

    val isPlusOneMode
        get() = getPassengersState() is PlusOneState

    /**
     * The checks run in order: the proposal list first, then the search flow, with HOME as the
     * fallback.
     */
    fun getChangedSource(): PassengerCountChangedSource {
        return when {
            proposalListState.value -> PassengerCountChangedSource.PROPOSAL
            proposalFlowHelperRepository.isInSearchFlow() -> PassengerCountChangedSource.SEARCH
            else -> PassengerCountChangedSource.HOME
        }
    }

    /**
     * Leaves both error flows untouched.
     */
    fun resetStates() {
        proposalListState.value = false
        loadingState.value = false
    }

    fun loadPlusOneTypes(
        context: Context,
        source: PassengersSource,
        progressCallback: ActionCallback<Boolean>,
        responseListener: ResponseListener<GetPassengersTypesResponse>,
        errorListener: ErrorListener
    ) {
        // If any of the three values is missing, no request is made. The caller's error listener
        // gets null, and an Exception is recorded in the error flow for this source.
        val whoAmI = this.whoAmI
        val cityId = CityRegistry.getInstance().getCurrentCity()?.cityId
        val clientInfo = this.clientInfo
        if (whoAmI == null || cityId == null || clientInfo == null) {
            logger.error("Missing info for calling the loadPlusOneTypes API")
            errorListener.onErrorResponse(null)
            setError(source, Exception("Missing info for calling the loadPlusOneTypes API"))
            return
        } else {
            ConcessionPlusOneManager.getInstance().requestPassengersTypesAndNotify(
                context,
                ResponseListener { response ->
                    onPassengerTypesReceived(response)
                    responseListener.onResponse(response)
                },
                ErrorListener { e ->
                    errorListener.onErrorResponse(e)
                    setError(source, e)
                },
                progressCallback,
                whoAmI,
                cityId,
                clientInfo
            )
        }
    }

    /**
     * Only records analytics and does not change the stored count. For example, 2 is tracked as
     * "2" to "3".
     */
    fun incrementPassengers(currentPassengers: Int) {
        this.trackPassengerCountChange(fromPassengers = currentPassengers.toString(), toPassengers = (currentPassengers + 1).toString())
    }

    /**
     * Only records analytics. For example, 2 is tracked as "2" to "1", and 0 would be tracked as
     * "0" to "-1".
     */
    fun decrementPassengers(currentPassengers: Int) {
        this.trackPassengerCountChange(fromPassengers = currentPassengers.toString(), toPassengers = (currentPassengers - 1).toString())
    }

    fun applyPassengerCount(passengerCount: Int? = null, onClick: (() -> Unit)? = null, isPlusOneType: Boolean) {

        // With an active ride and a non-null count, the change is only announced over the event
        // bus.
        val isRideActive = HeartBeatManager.getInstance().isRideActive()

        // Without an active ride (or without a count) just update the selected passengers
        if (!isRideActive || passengerCount == null) {
            // A null count reaches updatePassengerCount, which then does nothing, although the
            // updated flag is still raised below.
            if (isPlusOneType) {
                updatePlusOneType()
            } else {
                updatePassengerCount(passengerCount)
            }
        } else {
            // This branch returns early, so it skips the updated flag and resetStates.
            postPassengerCountChanged(passengerCount)
            onClick?.invoke()
            return
        }

        // Raised on every non-ride path, even when neither the count nor the types changed.
        extraPassengersRepository.updatedFlow.value = true
        onClick?.invoke()
        resetStates()
    }

    fun setProposalListState(isProposalListState: Boolean) {
        this.proposalListState.value = isProposalListState
    }
}
