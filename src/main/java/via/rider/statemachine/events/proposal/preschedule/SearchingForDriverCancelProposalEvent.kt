/*
 * Empty Event subclass with a Void type argument; only its class distinguishes it.
 */
package via.rider.statemachine.events.proposal.preschedule

import via.statemachine.Event

class SearchingForDriverCancelProposalEvent : Event<Void>()
