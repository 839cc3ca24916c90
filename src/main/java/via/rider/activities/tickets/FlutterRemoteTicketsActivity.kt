package via.rider.activities.tickets

import io.flutter.embedding.engine.FlutterEngine
import isleofman.rider.R
import via.rider.activities.tickets.flutterinterface.TicketingChannels
import via.rider.activities.tickets.flutterinterface.contract.AllowedUrlProvider
import via.rider.activities.tickets.flutterinterface.contract.FlutterMethodInvoker
import via.rider.activities.tickets.flutterinterface.contract.RemoteMethodInvoker
import via.rider.frontend.network.NetworkClient

/**
 * Shows the ticketing content of the Flutter engine. The content calls the app on the ticketing
 * input channel and the app answers on the output channel. The content comes with the app, so
 * it has no URL and no allowed-domains list.
 */
class FlutterRemoteTicketsActivity : RemoteTicketsActivity(), AllowedUrlProvider {

    lateinit var flutterEngine: FlutterEngine
        private set

    private val inputInterface = FlutterInputInterface()

    override fun getLayoutId(): Int = R.layout.flutter_content

    override fun getTitleKey(): String = "via.rider.repository.TICKETS_TOOLBAR_TITLE"

    override fun setupContent() {
        flutterEngine = FlutterEngine(this)
        TicketingChannels.attach(flutterEngine, inputInterface)
    }

    override fun onDestroy() {
        TicketingChannels.detach(inputInterface)
        flutterEngine.destroy()
        super.onDestroy()
    }

    override fun getRemoteMethodInvoker(): RemoteMethodInvoker =
        FlutterMethodInvoker(TicketingChannels.outputChannel, logger)

    override fun getTag(): String = "FlutterRemoteTicketsActivity"

    override fun handleBackPress(): Boolean = false

    override fun isRemoteInteractionAllowed(): Boolean = isAllowedJavaScriptUrl()

    override fun getAllowedJavaScriptUrlList(): ArrayList<String>? = null

    override fun getUpdatedWebViewUrl(): String = ""

    inner class FlutterInputInterface : GenericInputInterface(this@FlutterRemoteTicketsActivity) {

        override fun getWhosAsking(): String =
            getWhoAmI()?.let { NetworkClient.get().objectMapper.writeValueAsString(it) } ?: ""
    }
}
