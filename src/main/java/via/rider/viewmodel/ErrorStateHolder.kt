/*
 * Sorts each posted error into one of four state streams by its type, so an observer can watch
 * only the kind of error it handles. Each stream is exposed as a read-only StateFlow, but it is
 * backed by a MutableStateFlow that postError casts back in order to write to it. Every stream
 * starts at null and holds only the latest error of its kind.
 */
package via.rider.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.frontend.error.AccountInactiveError
import via.rider.frontend.error.UnsupportedAppVersion
import via.rider.infra.frontend.error.APIError

/**
 * Holds error streams
 */
@StabilityInferred(parameters = 0)
class ErrorStateHolder {
    val generalErrors: StateFlow<Throwable?> = MutableStateFlow<Throwable?>(null)

    val apiErrors: StateFlow<APIError?> = MutableStateFlow<APIError?>(null)

    val accountInactiveErrors: StateFlow<AccountInactiveError?> = MutableStateFlow<AccountInactiveError?>(null)

    val unsupportedVersionErrors: StateFlow<UnsupportedAppVersion?> = MutableStateFlow<UnsupportedAppVersion?>(null)

    fun postError(throwable: Throwable) {
        // The checks run in this order, so a throwable that is an instance of more than one of
        // these types goes only to the first matching stream. Because StateFlow skips values equal
        // to its current one, posting an equal error again does not re-emit.
        if (throwable is UnsupportedAppVersion) {
            (unsupportedVersionErrors as MutableStateFlow<UnsupportedAppVersion?>).value = throwable
        } else if (throwable is AccountInactiveError) {
            (accountInactiveErrors as MutableStateFlow<AccountInactiveError?>).value = throwable
        } else if (throwable is APIError) {
            (apiErrors as MutableStateFlow<APIError?>).value = throwable
        } else {
            (generalErrors as MutableStateFlow<Throwable?>).value = throwable
        }
    }
}
