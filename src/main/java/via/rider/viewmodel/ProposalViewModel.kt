package via.rider.viewmodel

import android.app.Activity
import android.app.Application
import android.view.View
import isleofman.rider.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.frontend.error.AccountInactiveError
import via.rider.frontend.error.UnsupportedAppVersion
import via.rider.infra.frontend.error.APIError
import via.rider.model.PaymentVerification
import via.rider.model.RecentExpenseCode
import via.rider.statemachine.states.BaseRiderTripState
import via.rider.statemachine.states.proposal.ProposalState

/**
 * The on-demand proposal screen: its confirm button and containers, the expense code, and the
 * flows of its errors, loading and payment verification for the screen's delegates.
 */
class ProposalViewModel(application: Application) :
    ViaRiderStateMachineViewModel<BaseRiderTripState<*>?>(application) {

    val proposalErrors: SharedFlow<APIError> = MutableSharedFlow(extraBufferCapacity = 1)
    val navigatorErrors: SharedFlow<Throwable> = MutableSharedFlow(extraBufferCapacity = 1)
    val accountInactiveErrors: SharedFlow<AccountInactiveError> = MutableSharedFlow(extraBufferCapacity = 1)
    val unsupportedVersionErrors: SharedFlow<UnsupportedAppVersion> = MutableSharedFlow(extraBufferCapacity = 1)
    val loadingFlow: StateFlow<Boolean> = MutableStateFlow(false)
    val paymentVerificationFlow: StateFlow<PaymentVerification?> = MutableStateFlow(null)

    private val recentExpenseCode: RecentExpenseCode? = null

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

    fun onProposalExpiredDialogRequested() {
        (loadingFlow as MutableStateFlow).value = false
    }
}
