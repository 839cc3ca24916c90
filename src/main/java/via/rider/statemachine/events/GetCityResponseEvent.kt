/*
 * Declares an empty Event subclass typed with Void; it adds no members.
 */
package via.rider.statemachine.events

import via.statemachine.Event

class GetCityResponseEvent : Event<Void>()
