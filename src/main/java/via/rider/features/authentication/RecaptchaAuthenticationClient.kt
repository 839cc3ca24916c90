package via.rider.features.authentication

import android.app.Application
import via.rider.infra.logging.ViaLogger

/**
 * Tokens from reCAPTCHA for the site key. The reCAPTCHA client library is not part of this
 * build, so every request answers as when the check could not run on the device: without a
 * token.
 */
class RecaptchaAuthenticationClient(
    private val application: Application,
    private val siteKey: String,
) : AuthenticationClient {

    override fun requestToken(action: String, onToken: (String?) -> Unit) {
        logger.debug("reCAPTCHA is not available to ${application.packageName} (site key $siteKey); '$action' goes on without a token")
        onToken(null)
    }

    private companion object {
        val logger: ViaLogger = ViaLogger.getLogger(RecaptchaAuthenticationClient::class.java)
    }
}
