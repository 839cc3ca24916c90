package via.rider.interfaces.web

import android.net.Uri
import via.rider.frontend.network.NetworkClient
import via.rider.repository.CredentialsRepository

/**
 * Script bridge of a web view that may tell pages on the allowed domains who the rider is.
 */
interface BaseWebViewJSInterface {

    fun getCredentialsRepository(): CredentialsRepository

    /**
     * The url the web view shows now.
     */
    fun getUpdatedWebViewUrl(): String

    /**
     * Domains whose pages may call the bridge; null allows none.
     */
    fun getAllowedJavaScriptUrlList(): ArrayList<String>?

    /**
     * The rider's credentials as JSON, or "" when the current page is not on an allowed domain
     * or nobody is logged in.
     */
    fun getWhosAsking(): String {
        val host = Uri.parse(getUpdatedWebViewUrl()).host ?: return ""
        val allowed = getAllowedJavaScriptUrlList()
            ?.any { domain -> host == domain || host.endsWith(".$domain") } ?: false
        if (!allowed) return ""
        val whoAmI = getCredentialsRepository().credentials.orElse(null) ?: return ""
        return NetworkClient.get().objectMapper.writeValueAsString(whoAmI)
    }
}
