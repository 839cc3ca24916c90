/*
 * Keeps the GetAccount response through EncryptedResponseRepository and stores a save time next to
 * it, so isValid can tell how old the cached response is.
 */
package via.rider.account.data_manager

import android.content.Context
import java.util.concurrent.TimeUnit
import via.rider.features.common.repository.EncryptedResponseRepository
import via.rider.frontend.response.GetAccountResponse

/**
 * The rider's account as last fetched, kept in encrypted preferences. It counts as valid for a
 * day after it was saved.
 */
internal class AccountLocalStore(context: Context) : EncryptedResponseRepository<GetAccountResponse?>(
    context,
    "via.rider.repository.ACCOUNT_PREFS",
    "via.rider.repository.ACCOUNT_RESPONSE"
) {

    override val responseClass: Class<GetAccountResponse?>
        get() = GetAccountResponse::class.java as Class<GetAccountResponse?>

    fun getCachedResponse(): GetAccountResponse? = response

    fun save(data: GetAccountResponse) {
        response = data
        // The time goes under its own key, so only save updates it; assigning response directly
        // leaves the old time in place.
        sharedPreferences.edit().putLong(SAVED_AT_KEY, System.currentTimeMillis()).apply()
    }

    /**
     * A missing time reads as 0, so the age is huge and the check fails. A response saved 25 hours
     * ago is older than 86,400,000 ms and gives false.
     */
    fun isValid(): Boolean =
        response != null && System.currentTimeMillis() - getLong(SAVED_AT_KEY, 0L) <= TimeUnit.DAYS.toMillis(1)

    companion object {
        private const val SAVED_AT_KEY = "via.rider.repository.ACCOUNT_SAVED_AT"
    }
}
