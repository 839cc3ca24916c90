/*
 * Declares an empty Event subclass typed with Void, whose only value is null.
 */
package via.rider.statemachine.events.feedback

import via.statemachine.Event

class OnRateRideSubmittedEvent : Event<Void>()
