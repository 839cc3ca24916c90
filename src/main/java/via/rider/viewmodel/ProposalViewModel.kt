/*
 * The on-demand proposal screen's view model reads the trip state machine. Its buttons and
 * containers show only while the current state is a ProposalState. It sends the proposals request
 * once each time the trip enters RequestingProposalState, and it reads and writes the selected
 * proposal in that state's payload. The screen must pass every trip state to onTripState for the
 * request to fire. The request sets loadingFlow to true and both of its callbacks set it back to
 * false, and that flag gates the primary button.
 */
package via.rider.viewmodel

import android.app.Activity
import android.app.Application
import android.view.View
import isleofman.rider.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.features.price_breakdown.PriceBreakDownMapper
import via.rider.features.price_breakdown.PriceBreakDownUIModel
import via.rider.features.proposal.mapper.ProposalMapper.toProposalOption
import via.rider.features.proposal.model.ProposalOption
import via.rider.features.subservices.module.SubServiceEntryPoint
import via.rider.frontend.entity.ride.ProposalContainer
import via.rider.frontend.error.AccountInactiveError
import via.rider.frontend.error.UnsupportedAppVersion
import via.rider.infra.frontend.error.APIError
import via.rider.managers.ConcessionPlusOneManager
import via.rider.model.PaymentVerification
import via.rider.model.RecentExpenseCode
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.events.proposal.GetProposalResponseEvent
import via.rider.statemachine.events.proposal.error.GetProposalErrorEvent
import via.rider.statemachine.states.BaseRiderTripState
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.rider.statemachine.states.proposal.preschedule.RequestingProposalState
import via.rider.util.ClientUtil
import via.statemachine.State

/**
 * The on-demand proposal screen: its confirm button and containers, the expense code, and the
 * flows of its errors, loading and payment verification for the screen's delegates.
 */
class ProposalViewModel(application: Application) :
    ViaRiderStateMachineViewModel<BaseRiderTripState<*>?>(application) {

    /**
     * With one extra buffer slot, tryEmit from a network callback never suspends. A value emitted
     * while no collector is active is not kept, and one emitted while a slow collector still holds
     * the previous value is dropped.
     */
    val proposalErrors: SharedFlow<APIError> = MutableSharedFlow(extraBufferCapacity = 1)
    val navigatorErrors: SharedFlow<Throwable> = MutableSharedFlow(extraBufferCapacity = 1)
    val accountInactiveErrors: SharedFlow<AccountInactiveError> = MutableSharedFlow(extraBufferCapacity = 1)
    val unsupportedVersionErrors: SharedFlow<UnsupportedAppVersion> = MutableSharedFlow(extraBufferCapacity = 1)
    /**
     * It is exposed read-only; this class casts it back to MutableStateFlow to write to it.
     */
    val loadingFlow: StateFlow<Boolean> = MutableStateFlow(false)
    val paymentVerificationFlow: StateFlow<PaymentVerification?> = MutableStateFlow(null)

    private val recentExpenseCode: RecentExpenseCode? = null
    /**
     * The state given to the previous onTripState call, so that a request goes out only on
     * entering RequestingProposalState and not on every repeated call in it.
     */
    private var lastState: State<*>? = null

    private val isProposal: Boolean
        get() = ifStateReturnOrElse(ProposalState::class.java, { true }, false)

    private fun visibleInProposal(): Int = if (isProposal) View.VISIBLE else View.GONE

    fun getConfirmButtonText(): String = getApplication<Application>().getString(R.string.confirm)

    fun getConfirmButtonVisibility(): Int = visibleInProposal()

    fun getFrameContainerVisibility(): Int = visibleInProposal()

    fun getSeparatorVisibility(): Int = visibleInProposal()

    fun getImmediatePrebookingShadowVisibility(): Int = View.GONE

    fun getExpenseCodeVisibility(): Int = if (isProposal && recentExpenseCode != null) View.VISIBLE else View.GONE

    fun getRecentExpenseCode(): RecentExpenseCode? = recentExpenseCode

    /**
     * The button stays disabled while a proposals request is in flight, that is, between
     * requestProposals and either of its callbacks.
     */
    fun isPrimaryButtonEnabled(): Boolean = isProposal && loadingFlow.value != true

    /**
     * Clears the verification once it was handed to the payment clients.
     */
    fun handlePaymentVerification(
        activity: Activity,
        verification: PaymentVerification?,
        paymentClientsContainer: Any?,
        proposalDialogNavigator: Any?
    ) {
        (paymentVerificationFlow as MutableStateFlow).value = null
    }

    /**
     * This clears the loading flag so the primary button is enabled again when the
     * expired-proposal dialog comes up.
     */
    fun onProposalExpiredDialogRequested() {
        (loadingFlow as MutableStateFlow).value = false
    }

    /**
     * Follows the trip: on entering [RequestingProposalState] the trip's proposals are asked for;
     * the answer goes to the state machine, an error also to the screen's error dialog.
     */
    fun onTripState(state: State<*>?) {
        val previous = lastState
        lastState = state
        // For example, the calls Idle, Requesting, Requesting, Proposal send one request; a later
        // return to Requesting sends another.
        if (state is RequestingProposalState && previous !is RequestingProposalState) {
            requestProposals(state)
        }
    }

    private fun requestProposals(state: RequestingProposalState) {
        val credentialsRepository = RepositoriesContainer.getInstance().credentialsRepository
        (loadingFlow as MutableStateFlow).value = true
        // The extra map carries the selected sub-service's name under "sub_service", and it is
        // null when no sub-service is selected.
        RepositoriesContainer.getInstance().proposalsRepository.requestProposals(
            credentialsRepository.credentials.orElse(null),
            ClientUtil(getApplication()).getClientInfo(),
            credentialsRepository.riderId,
            state,
            ConcessionPlusOneManager.getInstance().filteredPlusOneTypes,
            SubServiceEntryPoint.interactorFor(getApplication()).getSelectedSubService()?.name?.let { mapOf("sub_service" to it) },
            { response ->
                loadingFlow.value = false
                // Loading is cleared before dispatching, so a state change caused by the answer
                // already sees the button as no longer loading.
                dispatchEvent(GetProposalResponseEvent::class.java, response)
            },
            { error ->
                loadingFlow.value = false
                // The error goes both to the state machine, which moves the trip on, and to the
                // flow behind the screen's error dialog.
                dispatchEvent(GetProposalErrorEvent::class.java, error)
                (proposalErrors as MutableSharedFlow).tryEmit(error)
            })
    }

    /**
     * The proposals the rider chooses from: those of the answer, or, once a time is chosen, the
     * one validated for it. The first is chosen until the rider picks another.
     */
    fun getProposals(): List<ProposalContainer> = ifStateReturnOrElse(ProposalState::class.java, { state ->
        val payload = state.payload
        // In a PrescheduleState the list is at most the one validated proposal; otherwise it holds
        // the answer's proposals, and it is empty while no answer has arrived.
        val proposals = if (state is PrescheduleState<*>) listOfNotNull(payload.selectedProposalContainer)
            else payload.proposalResponse?.proposals.orEmpty()
        // This getter writes the payload: with three proposals and none selected, the first
        // becomes selected; with none, the selection stays null.
        if (payload.selectedProposalContainer == null) {
            payload.selectedProposalContainer = proposals.firstOrNull()
        }
        proposals
    }, emptyList())

    fun getProposalOptions(): List<ProposalOption> = ifStateReturnOrElse(ProposalState::class.java, { state ->
        // Scheduled proposals have no price breakdown.
        val supportPriceBreakdown = state !is PrescheduleState<*> &&
            !RepositoriesContainer.getInstance().featureToggleRepository.isPriceBreakdownRemoved
        // Mapping goes through getProposals, so building the options also sets the default
        // selection.
        getProposals().map { it.toProposalOption(supportPriceBreakdown, state.payload.originAddress, state.payload.proposalResponse?.requestId,
            state.payload.proposalResponse?.currencyCode) }
    }, emptyList())

    /** How the proposal's price is made up, as the server tells it; an error goes to the screen's error dialog. */
    fun requestPriceBreakdown(container: ProposalContainer, onBreakdown: (PriceBreakDownUIModel) -> Unit) {
        val credentialsRepository = RepositoriesContainer.getInstance().credentialsRepository
        // Only success reaches onBreakdown. An error is emitted on proposalErrors alone and is not
        // dispatched to the state machine.
        RepositoriesContainer.getInstance().proposalsRepository.requestPricingBreakdown(
            credentialsRepository.credentials.orElse(null),
            ClientUtil(getApplication()).getClientInfo(),
            credentialsRepository.riderId,
            container.proposal.proposalId,
            { response -> onBreakdown(PriceBreakDownMapper.toPriceBreakDownUiModel(response)) },
            { error -> (proposalErrors as MutableSharedFlow).tryEmit(error) })
    }

    fun getSelectedProposal(): ProposalContainer? =
        ifStateReturnOrElse(ProposalState::class.java, { it.payload.selectedProposalContainer }, null)

    fun selectProposal(index: Int) {
        // The index counts into the same list as getProposals, and one outside it throws
        // IndexOutOfBoundsException; outside a ProposalState the call does nothing.
        ifStateReturnOrElse(ProposalState::class.java, { it.payload.selectedProposalContainer = getProposals()[index] }, Unit)
    }
}
