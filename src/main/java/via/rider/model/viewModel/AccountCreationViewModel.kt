package via.rider.model.viewModel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModel
import via.rider.frontend.response.CreateAccountResponse
import via.rider.infra.logging.ViaLogger
import via.rider.model.AccountInfoParcel
import via.rider.model.SerializableUserPhoto
import via.rider.repository.CredentialsRepository
import via.rider.repository.LoginEmailRepository
import via.rider.repository.UserHelpInfoRepository
import via.rider.repository.UserPhotoRepository

/**
 * Stores what a newly created account needs on this device: the rider's identity, the e-mail used
 * to sign up and the profile photo picked during sign-up.
 */
class AccountCreationViewModel : ViewModel() {

    /**
     * The e-mail comes from the sign-up details in the intent and the photo path from its
     * "selected_image" extra; either may be missing.
     */
    fun handleAccountCreated(
        activity: Activity,
        response: CreateAccountResponse,
        credentialsRepository: CredentialsRepository,
        userHelpInfoRepository: UserHelpInfoRepository,
        loginEmailRepository: LoginEmailRepository,
        intent: Intent,
        logger: ViaLogger,
        userPhotoRepository: UserPhotoRepository
    ) {
        val whoAmI = response.whoAmI
        logger.debug("handleAccountCreated: rider id = " + whoAmI.id)
        credentialsRepository.saveCredentials(whoAmI.id, whoAmI.authToken)

        val accountInfo: AccountInfoParcel? = intent.getParcelableExtra("via.rider.activities.CreditCardActivity.ACCOUNT_INFO")
        if (accountInfo?.email != null) {
            loginEmailRepository.save(accountInfo.email)
        }

        val photoPath = intent.getStringExtra("selected_image")
        if (!photoPath.isNullOrEmpty()) {
            userPhotoRepository.add(SerializableUserPhoto(whoAmI.id!!, photoPath))
        }
    }
}
