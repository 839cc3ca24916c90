package via.rider.activities.tickets.flutterinterface.contract

import io.flutter.plugin.common.MethodChannel
import via.rider.infra.logging.ViaLogger

/**
 * Calls the content's methods on the Flutter channel that carries calls from the app.
 */
class FlutterMethodInvoker(
    private val channel: MethodChannel,
    private val logger: ViaLogger
) : RemoteMethodInvoker {

    override fun invokeMethod(method: String, argument: String?) {
        logger.debug("invokeMethod: $method($argument)")
        channel.invokeMethod(method, argument)
    }
}
