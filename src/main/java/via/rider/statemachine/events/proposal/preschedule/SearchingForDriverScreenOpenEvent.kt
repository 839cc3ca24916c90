/*
 * Empty Event subclass typed with SearchingForDriverOpenEvent; it declares no members of its own.
 */
package via.rider.statemachine.events.proposal.preschedule

import via.rider.eventbus.event.SearchingForDriverOpenEvent
import via.statemachine.Event

class SearchingForDriverScreenOpenEvent : Event<SearchingForDriverOpenEvent>()
