package via.rider.activities.tickets.flutterinterface.contract

/**
 * Calls a method of the ticketing content with one JSON argument.
 */
interface RemoteMethodInvoker {
    fun invokeMethod(method: String, argument: String?)
}
