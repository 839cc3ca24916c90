package via.rider.features.signup.viemodel

import androidx.lifecycle.ViewModel
import via.rider.frontend.response.CheckNewAccountValidResponse

/**
 * Keeps what the sign-up form learned while the rider answers the consent screens: the server's
 * check of the new account and the rider's consent answers.
 */
class SignUpViewModel : ViewModel() {

    var checkAccountValidResponse: CheckNewAccountValidResponse? = null

    private var consentAnswers: HashMap<String, String>? = null

    fun setConsentAnswers(answers: HashMap<String, String>?) {
        consentAnswers = answers
    }

    /**
     * The answers by consent type (GRANTED or REJECTED), null while the rider gave none.
     */
    fun getConsentTypes(): HashMap<String, String>? = consentAnswers
}
