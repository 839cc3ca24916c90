/*
 * Hosts the ticketing web content in an Android WebView and lets page scripts call the activity's
 * ticketing handlers through a JavaScript bridge. setupContent builds the WebView: it sets the
 * client and settings, registers WebviewJsInterface, wipes history, form data, cache and cookies,
 * then loads getUrlToLoad(). The client keeps currentUrl in step with page starts and drives the
 * progress indicator. The bridge forwards each script call to the inherited GenericInputInterface
 * logic. Outbound remote calls go through a WebViewMethodInvoker wrapping the same WebView, and
 * remote interaction is allowed only when isAllowedJavaScriptUrl passes.
 */
package via.rider.activities.tickets

import android.graphics.Bitmap
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import isleofman.rider.R
import via.rider.activities.tickets.flutterinterface.contract.AllowedUrlProvider
import via.rider.activities.tickets.flutterinterface.contract.RemoteMethodInvoker
import via.rider.activities.tickets.flutterinterface.contract.WebViewMethodInvoker
import via.rider.interfaces.web.BaseWebViewJSInterface
import via.rider.interfaces.web.WebContentInterface
import via.rider.repository.CredentialsRepository

class WebRemoteTicketsActivity : RemoteTicketsActivity(),
    WebContentInterface,
    AllowedUrlProvider {

    private lateinit var webView: WebView
    private var currentUrl: String = ""

    /**
     * The progress indicator turns on at every page start and turns off when a page finishes or
     * the main frame fails to load.
     */
    private val webViewClient = object : WebViewClient() {

        // Set when a navigation went through shouldOverrideUrlLoading; the next page start clears it.
        private var urlOverridden = false

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // urlOverridden is still true here only if shouldOverrideUrlLoading fired and no page
            // start has followed yet; the indicator then stays on for the navigation still to
            // come.
            if (urlOverridden == false) {
                setProgressVisible(false)
            }
            logger.info("Web tickets finished: $url")
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // The start log is skipped for navigations that shouldOverrideUrlLoading has already
            // logged.
            if (urlOverridden == false) {
                logger.info("Web tickets page started: $url")
            }
            // currentUrl is what getUpdatedWebViewUrl returns, on both the activity and the
            // bridge.
            setCurrentUrl(url)
            setProgressVisible(true)
            // Clearing the flag here means that only the first page start after an override counts
            // as overridden.
            urlOverridden = false
            super.onPageStarted(view, url, favicon)
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)
            // A main-frame load error ends the loading state; no retry is attempted.
            if (request.isForMainFrame) {
                setProgressVisible(false)
            }
            logger.error("Web tickets onReceivedError${error.description}")
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            // As in onReceivedError, only main-frame HTTP errors hide the indicator; subresource
            // failures are only logged.
            if (request.isForMainFrame) {
                setProgressVisible(false)
            }
            logger.error("Web tickets onReceivedHttpError $errorResponse")
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            logger.info("shouldOverrideUrlLoading: ${request.url}")
            urlOverridden = true
            // Returning the superclass result leaves the load to the WebView, so this override
            // only logs and sets the flag.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    private val javaScriptEnabled = true

    private fun addJavascriptBridge(webView: WebView) {
        webView.addJavascriptInterface(
            WebviewJsInterface(this),
            WebviewJsInterface::class.java.simpleName
        )
    }

    private fun setupWebView() {
        findViewById<WebView>(R.id.webview).apply {

            webViewClient = this@WebRemoteTicketsActivity.webViewClient

            // File and content-provider access are turned off, and DOM storage is turned on for
            // pages that use web storage.
            settings.apply {
                javaScriptEnabled = this@WebRemoteTicketsActivity.javaScriptEnabled
                allowContentAccess = false
                allowFileAccess = false
                domStorageEnabled = true
            }

            // The bridge is registered before loadUrl, so it is already present on the first page
            // loaded.
            addJavascriptBridge(this)

            // History, form data, cache (including disk files) and all cookies are cleared, so
            // each opening starts without state left by earlier sessions.
            clearHistory()
            clearFormData()
            clearCache(true)

            CookieManager.getInstance().apply {
                removeAllCookies(null)
                flush()
            }

            // Nothing is loaded when getUrlToLoad returns null.
            getUrlToLoad()?.toString()?.let(this::loadUrl)

            // Assigned last. getRemoteMethodInvoker and handleBackPress throw
            // UninitializedPropertyAccessException if they run before setupContent.
            webView = this
        }
    }

    override fun getLayoutId(): Int = R.layout.web_content

    override fun setupContent() {
        setupWebView()
    }

    override fun getTitleKey(): String = "via.rider.repository.WEB_TICKETS_TOOLBAR_TITLE"


    /**
     * Each call builds a new invoker around the current webView.
     */
    override fun getRemoteMethodInvoker(): RemoteMethodInvoker = WebViewMethodInvoker(webView, logger)

    /**
     * Returns the allowed-domain list passed in the launching intent, or null when that extra is
     * absent.
     */
    override fun getAllowedJavaScriptUrlList(): java.util.ArrayList<String>? {
        return if (intent.hasExtra("via.rider.activities.BaseWebViewActivity.EXTRA_JAVASCRIPT_ALLOWED_DOMAINS")) {
            intent.getStringArrayListExtra("via.rider.activities.BaseWebViewActivity.EXTRA_JAVASCRIPT_ALLOWED_DOMAINS")
        } else null
    }

    override fun getTag(): String = "WebRemoteTicketsActivity"

    override fun getUpdatedWebViewUrl(): String = currentUrl

    /**
     * Steps back in WebView history only when isReady() is true and history exists. It returns
     * false in every case.
     */
    override fun handleBackPress(): Boolean {
        logger.debug("onBackPressed isBackEnabled: ${isReady()} canGoBack: ${webView.canGoBack()}")
        if (isReady()) {
            logger.debug("onBackPressed canGoBack: ${webView.canGoBack()}")
            if (webView.canGoBack()) {
                webView.goBack()
            }
        }
        return false
    }
    
    /**
     * Remote interaction depends entirely on the allowed-URL check.
     */
    override fun isRemoteInteractionAllowed(): Boolean {
        return isAllowedJavaScriptUrl()
    }

    fun getCurrentUrl(): String = currentUrl
    fun setCurrentUrl(url: String) { currentUrl = url }

    inner class WebviewJsInterface(
        allower: AllowedUrlProvider
    ) :
        BaseWebViewJSInterface, RemoteTicketsActivity.GenericInputInterface(allower) {

        @JavascriptInterface
        override fun getTicketActivated() {
            super.getTicketActivated()
        }

        override fun getCredentialsRepository(): CredentialsRepository = 
            this@WebRemoteTicketsActivity.credentialsRepository
        override fun getUpdatedWebViewUrl(): String = getCurrentUrl()

        @JavascriptInterface
        override fun getAppConfigurations() {
            super.getAppConfigurations()
        }

        override fun getAllowedJavaScriptUrlList(): ArrayList<String>?
            = this@WebRemoteTicketsActivity.getAllowedJavaScriptUrlList()


        @JavascriptInterface
        override fun onLoading(isLoading: Boolean) {
            super.onLoading(isLoading)
        }

        @JavascriptInterface
        override fun onError(showPopUp: Boolean, error: String) {
            super.onError(showPopUp, error)
        }

        @JavascriptInterface
        override fun onTitleChange(title: String) {
            super.onTitleChange(title)
        }

        @JavascriptInterface
        override fun onBackPress() {
            super.onBackPress()
        }

        @JavascriptInterface
        override fun getWhosAsking(): String {
            // getWhosAsking is inherited from both supertypes, so the call names the
            // BaseWebViewJSInterface implementation explicitly.
            return super<BaseWebViewJSInterface>.getWhosAsking()
        }

        @JavascriptInterface
        override fun onCancel() {
            super.onCancel()
        }
        
        @JavascriptInterface
        override fun onEvent(analyticsAttributes: String) {
            super.onEvent(analyticsAttributes)
        }

        @JavascriptInterface
        override fun getDefaultPaymentMethod() {
            super.getDefaultPaymentMethod()
        }

        @JavascriptInterface
        override fun onPurchaseMake(purchaseData: String, amount: Double) {
            super.onPurchaseMake(purchaseData, amount)
        }

        @JavascriptInterface
        override fun onTicketValidationFinishedMessage(
            title: String?, body: String?, buttonLabel: String?,
            validationStatus: String, isActivated: Boolean
        ) {
            super.onTicketValidationFinishedMessage(title,
                body,
                buttonLabel,
                validationStatus, isActivated)
        }

        @JavascriptInterface
        override fun onRemoveTicketMessage(
            title: String?,
            body: String?,
            removeButtonLabel: String?,
            cancelButtonLabel: String?,
            ticketId: String?
        ) {
            super.onRemoveTicketMessage(
                title, body, removeButtonLabel,
                cancelButtonLabel, ticketId
            )
        }

        @JavascriptInterface
        override fun onScanTicket() {
            super.onScanTicket()
        }
    }
}
