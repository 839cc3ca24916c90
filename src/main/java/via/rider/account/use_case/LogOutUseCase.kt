package via.rider.account.use_case

import via.rider.ViaRiderModuleEntryPoint
import via.rider.repository.CredentialsRepository

/**
 * Ends the rider's session on this device.
 */
class LogOutUseCase(private val credentialsRepository: CredentialsRepository) {

    /**
     * True removes the stored credentials, so the app counts as logged out from then on. False
     * changes nothing: a login stores new credentials itself.
     */
    fun setLoggedOut(loggedOut: Boolean) {
        if (loggedOut) {
            credentialsRepository.drop()
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): LogOutUseCase = LogOutUseCase(ViaRiderModuleEntryPoint.getDefault().getCredentialsRepository())
    }
}
