package via.rider.activities.tickets.flutterinterface.contract

import android.net.Uri

/**
 * Tells whether the page now shown may talk to the app: its host must be one of the allowed
 * domains, or any page when no list is given.
 */
interface AllowedUrlProvider {

    fun getAllowedJavaScriptUrlList(): ArrayList<String>?

    fun getUpdatedWebViewUrl(): String

    fun isAllowedJavaScriptUrl(): Boolean {
        val allowed = getAllowedJavaScriptUrlList() ?: return true
        val host = Uri.parse(getUpdatedWebViewUrl()).host ?: return false
        return allowed.any { domain -> host == domain || host.endsWith(".$domain") }
    }
}
