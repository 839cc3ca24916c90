/*
 * Stores the web verification cache string in encrypted storage under fixed preference file and
 * key names; the value is the snapshot JSON written by CachedWebVerificationRepository.
 */
package via.rider.features.web_verification.repository

import android.content.Context
import via.rider.features.common.repository.EncryptedResponseRepository

class WebVerificationPrefsRepository(context: Context) : EncryptedResponseRepository<String>(
    context,
    "via.rider.repository.WEB_VERIFICATION_RESPONSE_PREFS",
    "via.rider.repository.WEB_VERIFICATION_RESPONSE"
) {
    companion object {}

    override val responseClass: Class<String> = String::class.java
}
