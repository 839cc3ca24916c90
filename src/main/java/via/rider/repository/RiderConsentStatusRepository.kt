package via.rider.repository

import via.rider.account.data_manager.AccountStore

/**
 * The rider's consent choices as the account holds them, e.g. "analytics" to "granted".
 */
class RiderConsentStatusRepository(private val accountStore: AccountStore) {

    /**
     * The choices as "type:status" pairs joined by commas; "unknown" while the account is not
     * loaded or holds none.
     */
    val consentStatus: String
        get() = accountStore.getData().value?.riderAccount?.riderProfile?.riderConsent
            ?.entries
            ?.sortedBy { it.key }
            ?.joinToString(",") { "${it.key}:${it.value}" }
            ?.ifEmpty { null }
            ?: "unknown"
}
