/*
 * Receives method calls from Flutter on the ticketing input channel and forwards each one to the
 * registered TicketingInputInterface. Calls whose argument is a JSON string are decoded with Gson
 * into the matching model class, then unpacked into plain parameters before forwarding. Each known
 * method replies success(null), except getWhosAsking, which replies with the listener's value.
 * Unknown names get notImplemented. The listener is one shared slot that TicketingChannels.attach
 * sets and detach clears. With no listener, known calls still succeed but do nothing.
 */
package via.rider.activities.tickets.flutterinterface

import com.google.gson.Gson
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import via.rider.activities.tickets.flutterinterface.contract.TicketingInputInterface
import via.rider.activities.tickets.flutterinterface.model.TicketingError
import via.rider.activities.tickets.flutterinterface.model.TicketingLoading
import via.rider.activities.tickets.flutterinterface.model.TicketingParticleAttributes
import via.rider.activities.tickets.flutterinterface.model.TicketingPurchase
import via.rider.activities.tickets.flutterinterface.model.TicketingRemoveTicketMessage
import via.rider.activities.tickets.flutterinterface.model.TicketingTicketValidationFinishedMessage

object TicketingMethodCallHandler : MethodChannel.MethodCallHandler {

    // #### FIELDS ####

    private var listener: TicketingInputInterface? = null

    // #### PUBLIC ####

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "onScanTicket" -> {
                listener?.onScanTicket()
                result.success(null)
            }
            "getAppConfigurations" -> {
                listener?.getAppConfigurations()
                result.success(null)
            }
            "getTicketActivated" -> {
                listener?.getTicketActivated()
                result.success(null)
            }
            "onError" -> {
                // The first argument is a JSON string. Gson maps it onto TicketingError, and only
                // its showPopUp and details fields are passed on.
                val errorObject = Gson().fromJson(call.getFirstStringArgument(), TicketingError::class.java)
                listener?.onError(errorObject.showPopUp, errorObject.details)
                result.success(null)
            }
            "onEvent" -> {
                listener?.onEvent(
                    Gson().fromJson(call.getFirstStringArgument(), TicketingParticleAttributes::class.java)
                        .analyticsAttributes
                )
                result.success(null)
            }
            "onTicketValidationFinishedMessage" -> {
                val message =
                    Gson().fromJson(
                        call.getFirstStringArgument(),
                        TicketingTicketValidationFinishedMessage::class.java
                    )

                // Only the first announcement button's label is forwarded. A null announcement or
                // buttons list turns the title, body or label arguments into null instead of
                // stopping the call.
                listener?.onTicketValidationFinishedMessage(
                    message.announcement?.title,
                    message.announcement?.body,
                    message.announcement?.buttons?.get(0)?.label,
                    message.validationStatus,
                    message.activated)

                result.success(null)
            }
            "getWhosAsking" -> {
                // This is the only branch that returns data to Dart. With no listener registered,
                // the reply is null.
                result.success(listener?.getWhosAsking())
            }
            "getDefaultPaymentMethod" -> {
                listener?.getDefaultPaymentMethod()
                result.success(null)
            }
            "onPurchaseMake" -> {
                val purchase = Gson().fromJson(call.getFirstStringArgument(), TicketingPurchase::class.java)
                // totalPrice from the decoded purchase becomes the amount argument of
                // onPurchaseMake.
                listener?.onPurchaseMake(purchase.purchaseData, purchase.totalPrice)
                result.success(null)
            }
            "onTitleChange" -> {
                listener?.onTitleChange(call.getFirstStringArgument())
                result.success(null)
            }
            "onPaymentMethodsClicked" -> {
                listener?.onPaymentMethodsClicked()
                result.success(null)
            }
            "onCancel" -> {
                listener?.onCancel()
                result.success(null)
            }
            "onBackPress" -> {
                listener?.onBackPress()
                result.success(null)
            }
            "onRemoveTicketMessage" -> {
                val message = Gson().fromJson(
                    call.getFirstStringArgument(),
                    TicketingRemoveTicketMessage::class.java
                )
                // Button 0 supplies the remove label and button 1 the cancel label, matching the
                // parameter order of onRemoveTicketMessage.
                listener?.onRemoveTicketMessage(
                    message.announcement?.title,
                    message.announcement?.body,
                    message.announcement?.buttons?.get(0)?.label,
                    message.announcement?.buttons?.get(1)?.label,
                    message.ticketId
                )
                result.success(null)
            }
            "onLoading" -> {
                listener?.onLoading(
                    Gson().fromJson(call.getFirstStringArgument(), TicketingLoading::class.java).loading
                )
                result.success(null)
            }
            "logDebug" -> {
                listener?.logDebug(call.getFirstStringArgument())
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    fun setListener(listener: TicketingInputInterface?) { this.listener = listener }

    fun getListener(): TicketingInputInterface? = this.listener
}
