/*
 * Base activity for the ticketing content: a subclass builds the content in setupContent and
 * supplies the method invoker, and this class answers the content through GenericInputInterface.
 * Requests from the content are posted to the main thread and run only while the allower says the
 * shown page may talk to the app. Answers go back through a TicketingContract built per call,
 * which is null, and the answer dropped, whenever isRemoteInteractionAllowed is false. The loading
 * and ticket-activated flags are shared between the requests and the activity's readiness and
 * answers.
 */
package via.rider.activities.tickets

import android.net.Uri
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mparticle.MParticle
import isleofman.rider.R
import via.rider.activities.BaseToolbarActivity
import via.rider.activities.newEditPaymentMethodsIntent
import via.rider.activities.tickets.flutterinterface.FlutterTicketingHost
import via.rider.activities.tickets.flutterinterface.contract.AllowedUrlProvider
import via.rider.activities.tickets.flutterinterface.contract.TicketingContract
import via.rider.activities.tickets.flutterinterface.contract.TicketingInputInterface
import via.rider.activities.tickets.flutterinterface.toJsonString
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.LocaleUtils
import via.rider.util.DialogUtils
import via.rider.util.ProfileUtils

/**
 * Hosts the remote ticketing content (buying, showing and validating tickets) and answers what
 * the content asks of the app through [GenericInputInterface]. The content is reached only while
 * its page is allowed to talk to the app.
 */
abstract class RemoteTicketsActivity : BaseToolbarActivity(), FlutterTicketingHost {

    protected val logger: ViaLogger = ViaLogger.getLogger(javaClass)

    /**
     * Set only after setupContent returns in onCreate, so isReady stays false while the content is
     * being built.
     */
    private var contentReady = false
    private var loading = false
    /**
     * Last activation state reported by a finished validation; getTicketActivated sends it back,
     * and it is false until one is reported.
     */
    private var ticketActivated = false

    abstract fun getLayoutId(): Int

    abstract fun getTitleKey(): String

    /**
     * Whether the content now shown may receive the app's answers.
     */
    abstract fun isRemoteInteractionAllowed(): Boolean

    override fun getLayoutRes(): Int = getLayoutId()

    override fun getToolbarId(): Int = R.id.toolbar

    override fun getNavigationIconRes(): Int = R.drawable.ic_back_arrow

    override fun getToolbarTitleKey(): String = getTitleKey()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupContent()
        contentReady = true
    }

    /**
     * The address of the content, from the intent.
     */
    fun getUrlToLoad(): Uri? =
        intent.getStringExtra(EXTRA_URL_TO_LOAD)?.let { Uri.parse(it) }

    /**
     * True once the content is set up and not loading.
     */
    fun isReady(): Boolean = contentReady && !loading

    /**
     * Keeps loading in step with the indicator, so isReady is false while the content says it is
     * loading.
     */
    fun setProgressVisible(visible: Boolean) {
        loading = visible
        showProgress(visible)
    }

    override fun onBackPressed() {
        // The subclass gets first say; only when it does not consume the press does the activity's
        // default back handling run.
        if (!handleBackPress()) {
            super.onBackPressed()
        }
    }

    /**
     * Built anew for each answer, so the check runs at the time of sending; a null result makes
     * every contract()?. call skip its answer.
     */
    private fun contract(): TicketingContract? =
        if (isRemoteInteractionAllowed()) create(getRemoteMethodInvoker()) else null

    /**
     * Answers the content's requests on the main thread.
     */
    abstract inner class GenericInputInterface(
        private val allower: AllowedUrlProvider
    ) : TicketingInputInterface {

        /**
         * The allowed check runs inside the posted block on the main thread, so it judges the page
         * shown when the request is handled rather than when it arrived.
         */
        private fun onUiThread(action: () -> Unit) {
            runOnUiThread {
                if (allower.isAllowedJavaScriptUrl()) {
                    action()
                } else {
                    logger.warning("Ticketing call from a page that is not allowed: ${allower.getUpdatedWebViewUrl()}")
                }
            }
        }

        /**
         * Not posted and not checked against the allowed page; it only logs.
         */
        override fun onScanTicket() {
            logger.info("Ticketing: scanning tickets is not offered by this app")
        }

        override fun getAppConfigurations() = onUiThread {
            val configurations = mapOf(
                "locale" to LocaleUtils.getLocale(this@RemoteTicketsActivity),
                "city_id" to getCityId(),
                "tenant_id" to getTenantId(),
                "rider_id" to getRiderId(),
                "auth_token" to getWhoAmI()?.authToken
            )
            // auth_token is null when getWhoAmI returns null.
            contract()?.setAppConfigurations(configurations.toJsonString())
        }

        override fun getTicketActivated() = onUiThread {
            contract()?.setTicketActivated(ticketActivated)
        }

        override fun onError(showPopUp: Boolean, error: String) = onUiThread {
            logger.error("Ticketing error: $error")
            setProgressVisible(false)
            if (showPopUp) {
                // An empty error text shows the generic server error instead.
                DialogUtils.showAlert(this@RemoteTicketsActivity, error.ifEmpty { getString(R.string.error_server) })
            }
        }

        override fun onEvent(analyticsAttributes: String) = onUiThread {
            val attributes: Map<String, String> = Gson().fromJson(
                analyticsAttributes, object : TypeToken<Map<String, String>>() {}.type
            ) ?: emptyMap()
            AnalyticsLogger.logCustomEvent(attributes["event_name"] ?: "tickets_event", MParticle.EventType.Other, attributes)
        }

        override fun onTicketValidationFinishedMessage(
            title: String?,
            body: String?,
            buttonLabel: String?,
            validationStatus: String,
            isActivated: Boolean
        ) = onUiThread {
            logger.info("Ticket validation finished: $validationStatus")
            ticketActivated = isActivated
            // Example: title null and body empty shows no dialog; the activation state is stored
            // either way.
            if (!title.isNullOrEmpty() || !body.isNullOrEmpty()) {
                DialogUtils.showTitledAlert(this@RemoteTicketsActivity, title, body, buttonLabel ?: getString(android.R.string.ok))
            }
        }

        override fun getDefaultPaymentMethod() = onUiThread {
            contract()?.setDefaultPaymentMethod(ProfileUtils.getDefaultPaymentMethod()?.toJsonString())
        }

        override fun onPurchaseMake(purchaseData: String, amount: Double) = onUiThread {
            logger.warning("Ticket purchase of $amount is not supported")
            DialogUtils.showAlert(this@RemoteTicketsActivity, getString(R.string.error_server))
            // Purchases always end as failed: the rider sees the server error and the content gets
            // false.
            contract()?.onPurchaseResult(false)
        }

        override fun onTitleChange(title: String) = onUiThread {
            setToolbarTitle(title)
        }

        override fun onPaymentMethodsClicked() = onUiThread {
            launchActivity(newEditPaymentMethodsIntent(this@RemoteTicketsActivity, AccessFromScreenEnum.Tickets, ProfileUtils.getCurrentPersona()?.personaId))
        }

        override fun onCancel() = onUiThread {
            finish()
        }

        override fun onBackPress() = onUiThread {
            onBackPressed()
        }

        override fun onRemoveTicketMessage(
            title: String?,
            body: String?,
            removeButtonLabel: String?,
            cancelButtonLabel: String?,
            ticketId: String?
        ) = onUiThread {
            // The message joins the non-null parts with a newline, e.g. title Remove? and body
            // null gives Remove?. contract() is evaluated at the remove tap, so the removal is
            // sent only if the page is still allowed at that moment.
            DialogUtils.showConfirmDialog(
                this@RemoteTicketsActivity,
                listOfNotNull(title, body).joinToString("\n"),
                removeButtonLabel ?: getString(android.R.string.ok),
                { _, _ -> contract()?.onTicketRemoved(ticketId) },
                cancelButtonLabel ?: getString(android.R.string.cancel),
                null,
                true
            )
        }

        override fun onLoading(isLoading: Boolean) = onUiThread {
            setProgressVisible(isLoading)
        }

        /**
         * Runs on the caller's thread without the allowed-page check.
         */
        override fun logDebug(message: String) {
            logger.debug("Ticketing: $message")
        }
    }

    companion object {
        const val EXTRA_URL_TO_LOAD = "via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD"
    }
}
