/*
 * Declares an empty Event subclass typed with Void, whose only value is null.
 */
package via.rider.statemachine.events.idle

import via.statemachine.Event

class PoiSelectedEvent : Event<Void>()
