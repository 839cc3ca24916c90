package via.rider.activities.tickets.flutterinterface.contract

import android.webkit.WebView
import via.rider.infra.logging.ViaLogger

/**
 * Calls the content's methods as JavaScript functions of the page in the WebView.
 */
class WebViewMethodInvoker(
    private val webView: WebView,
    private val logger: ViaLogger
) : RemoteMethodInvoker {

    override fun invokeMethod(method: String, argument: String?) {
        val script = "javascript:$method(${argument ?: ""})"
        logger.debug("invokeMethod: $script")
        webView.post { webView.evaluateJavascript(script, null) }
    }
}
