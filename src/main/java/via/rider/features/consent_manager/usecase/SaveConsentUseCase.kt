/*
 * Merges new consent answers over those in the loaded rider profile and sends the merged profile
 * in a profile update request. The account store is updated and then onSaved is called, but only
 * from the success listener; an error is only logged. When no profile is loaded, nothing is sent.
 */
package via.rider.features.consent_manager.usecase

import android.content.Context
import via.rider.account.data_manager.AccountStore
import via.rider.features.tenant.TenantRepository
import via.rider.frontend.request.ProfileUpdateRequest
import via.rider.infra.logging.ViaLogger
import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil

/**
 * Saves the rider's consent answers (consent type to GRANTED or REJECTED) in the profile on the
 * server, then in the account kept on the device. onSaved runs after both.
 */
class SaveConsentUseCase(private val onSaved: (() -> Unit)?) {

    fun save(context: Context, consents: HashMap<String, String>) {
        val accountStore = AccountStore.get()
        val profile = accountStore.getData().value?.riderAccount?.riderProfile
        if (profile == null) {
            logger.warning("save: no account loaded, the consents are not saved")
            return
        }
        // This is a copy, so the stored profile stays as it was until the server accepts. A type
        // in consents replaces its old answer: old ANALYTICS=GRANTED plus new ANALYTICS=REJECTED
        // leaves REJECTED.
        val riderConsent = HashMap(profile.riderConsent.orEmpty())
        riderConsent.putAll(consents)
        val updatedProfile = profile.copy(riderConsent = riderConsent)
        ProfileUpdateRequest(
            CredentialsRepository(context).credentials.orElse(null),
            TenantRepository(context).getTenantId(),
            updatedProfile,
            ClientUtil.getClientInfo(context),
            {
                accountStore.updateProfile(updatedProfile)
                onSaved?.invoke()
            },
            { error -> logger.error("save: the consents were not saved", error) }
        ).send()
    }

    private companion object {
        val logger: ViaLogger = ViaLogger.getLogger(SaveConsentUseCase::class.java)
    }
}
