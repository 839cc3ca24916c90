package via.rider.features.timeslots.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import via.rider.frontend.error.AccountInactiveError
import via.rider.frontend.error.UnsupportedAppVersion
import via.rider.infra.frontend.error.APIError

/**
 * Errors of the home screen's preschedule timeslots, one stream per kind of error.
 */
class HomePrescheduleTimeslotsViewModel : ViewModel() {

    private val accountInactiveError = MutableStateFlow<AccountInactiveError?>(null)
    private val unsupportedVersionError = MutableStateFlow<UnsupportedAppVersion?>(null)
    private val proposalError = MutableStateFlow<APIError?>(null)
    private val navigatorError = MutableStateFlow<Throwable?>(null)

    val accountInactiveErrors: StateFlow<AccountInactiveError?> get() = accountInactiveError
    val unsupportedVersionErrors: StateFlow<UnsupportedAppVersion?> get() = unsupportedVersionError
    val proposalErrors: Flow<APIError> get() = proposalError.filterNotNull()
    val navigatorErrors: Flow<Throwable> get() = navigatorError.filterNotNull()

    /**
     * The first matching kind wins: unsupported version, inactive account, other API errors, then
     * anything else.
     */
    fun postError(throwable: Throwable) {
        when (throwable) {
            is UnsupportedAppVersion -> unsupportedVersionError.value = throwable
            is AccountInactiveError -> accountInactiveError.value = throwable
            is APIError -> proposalError.value = throwable
            else -> navigatorError.value = throwable
        }
    }

    /** Called once the proposal error was shown, so a restart does not show it again. */
    fun clearProposalError() {
        proposalError.value = null
    }
}
