/*
 * Empty Event subclass with a Void type argument; only its class distinguishes it.
 */
package via.rider.statemachine.events.proposal.ondemand

import via.statemachine.Event

class OnDemandExtraPassengersResponseEvent : Event<Void>()
