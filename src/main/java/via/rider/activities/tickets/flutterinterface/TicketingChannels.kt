/*
 * Holds the two Flutter method channels used for ticketing. attach creates both on the engine's
 * Dart executor, routes the inbound channel to the shared TicketingMethodCallHandler with the
 * given listener, and keeps the outbound channel for calls into Dart. detach removes the inbound
 * wiring only if the given listener is still the one registered. This keeps a later attach from
 * another host from being torn down.
 */
package via.rider.activities.tickets.flutterinterface

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import via.rider.activities.tickets.flutterinterface.contract.TicketingInputInterface

internal object TicketingChannels {

    lateinit var inputChannel: MethodChannel
    lateinit var outputChannel: MethodChannel

    fun attach(flutterEngine: FlutterEngine, inputInterface: TicketingInputInterface) {

        inputChannel =
            MethodChannel(
                flutterEngine
                    .dartExecutor, "com.ridewithvia.rider/ticketing_to_native"
            )
        inputChannel.let {
            TicketingMethodCallHandler.setListener(inputInterface)
            it.setMethodCallHandler(TicketingMethodCallHandler)
        }
        outputChannel =
            MethodChannel(
                flutterEngine
                    .dartExecutor, "com.ridewithvia.rider/ticketing_to_flutter"
            )
    }

    fun detach(inputInterface: TicketingInputInterface) {
        if (TicketingMethodCallHandler.getListener() == inputInterface) {
            inputChannel.setMethodCallHandler(null)
            TicketingMethodCallHandler.setListener(null)
        }
    }
}
