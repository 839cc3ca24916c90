/*
 * Lists what a ticketing screen host must provide: content setup, a RemoteMethodInvoker, a tag and
 * back handling. create wraps a given invoker in a RemoteInvokerContract to produce the
 * TicketingContract.
 */
package via.rider.activities.tickets.flutterinterface

import via.rider.activities.tickets.flutterinterface.contract.RemoteInvokerContract
import via.rider.activities.tickets.flutterinterface.contract.RemoteMethodInvoker
import via.rider.activities.tickets.flutterinterface.contract.TicketingContract

interface FlutterTicketingHost {

    fun setupContent()

    fun getRemoteMethodInvoker(): RemoteMethodInvoker

    fun getTag(): String

    fun handleBackPress(): Boolean

    fun create(
        remoteMethodInvoker: RemoteMethodInvoker
    ): TicketingContract =
        RemoteInvokerContract(remoteMethodInvoker)
}
