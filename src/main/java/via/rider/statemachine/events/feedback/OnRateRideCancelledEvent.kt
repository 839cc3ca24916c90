/*
 * Declares an empty Event subclass typed with Void; it adds no members.
 */
package via.rider.statemachine.events.feedback

import via.statemachine.Event

class OnRateRideCancelledEvent : Event<Void>()
