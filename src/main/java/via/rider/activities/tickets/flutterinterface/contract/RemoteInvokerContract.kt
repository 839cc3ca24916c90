/*
 * Turns each TicketingContract call into a call of the same-named content method through a
 * RemoteMethodInvoker, with one string argument. Boolean values and the ticket id are converted
 * with toJsonString, while the configuration and payment-method strings pass through unchanged.
 */
package via.rider.activities.tickets.flutterinterface.contract

import via.rider.activities.tickets.flutterinterface.toJsonString

/**
 * The ticketing contract over a [RemoteMethodInvoker]: each call becomes a method of the content.
 */
class RemoteInvokerContract(
    private val remoteMethodInvoker: RemoteMethodInvoker
) : TicketingContract {

    override fun setAppConfigurations(configurationsJson: String) =
        remoteMethodInvoker.invokeMethod("setAppConfigurations", configurationsJson)

    override fun setDefaultPaymentMethod(paymentMethodJson: String?) =
        remoteMethodInvoker.invokeMethod("setDefaultPaymentMethod", paymentMethodJson)

    override fun setTicketActivated(activated: Boolean) =
        remoteMethodInvoker.invokeMethod("setTicketActivated", activated.toJsonString())

    override fun onPurchaseResult(success: Boolean) =
        remoteMethodInvoker.invokeMethod("onPurchaseResult", success.toJsonString())

    /**
     * A null ticketId skips the conversion and sends a null argument.
     */
    override fun onTicketRemoved(ticketId: String?) =
        remoteMethodInvoker.invokeMethod("onTicketRemoved", ticketId?.toJsonString())
}
