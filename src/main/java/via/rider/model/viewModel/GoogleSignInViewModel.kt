package via.rider.model.viewModel

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.mparticle.MParticle
import via.rider.frontend.entity.weblogin.ExistingRiderAccount
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.logging.ViaLogger
import via.rider.repository.CredentialsRepository
import via.rider.repository.LoginEmailRepository

/**
 * Sign-in steps shared by the login screens: storing the identity of a rider who already has an
 * account, signing out of Google and reporting the sign-in.
 */
class GoogleSignInViewModel : ViewModel() {

    /**
     * Stores the id and token of the existing rider, so the requests that follow are made as that
     * rider. The login e-mail is not known yet, so the one of an earlier rider is cleared.
     */
    fun handleExistingUser(
        activity: Activity,
        existingRiderAccount: ExistingRiderAccount,
        credentialsRepository: CredentialsRepository,
        loginEmailRepository: LoginEmailRepository
    ) {
        val whoAmI = existingRiderAccount.whosAsking
        LOGGER.debug("handleExistingUser: rider id = " + whoAmI.id)
        credentialsRepository.saveCredentials(whoAmI.id, whoAmI.authToken)
        loginEmailRepository.save(null)
    }

    /**
     * Signs out of the Google account used to sign in; the listener, if any, gets the result.
     */
    fun signOut(activity: Activity, webClientKey: String, onComplete: OnCompleteListener<Void>?) {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(webClientKey)
            .requestEmail()
            .build()
        val task = GoogleSignIn.getClient(activity, options).signOut()
        onComplete?.let { task.addOnCompleteListener(it) }
    }

    fun trackSignIn(isNewUser: Boolean, loginType: String, loginMethod: String, flowId: String?, screenName: String) {
        AnalyticsLogger.logCustomProperty(
            "sign_in",
            MParticle.EventType.Transaction,
            hashMapOf(
                "is_new_user" to isNewUser.toString(),
                "login_type" to loginType,
                "login_method" to loginMethod,
                "flow_id" to flowId.toString(),
                "screen" to screenName
            )
        )
    }

    companion object {
        private val LOGGER = ViaLogger.getLogger(GoogleSignInViewModel::class.java)
    }
}
