/*
 * Empty Event subclass with a Void type argument; only its class distinguishes it.
 */
package via.rider.statemachine.events.map

import via.statemachine.Event

class MapMoveFinishedEvent : Event<Void>()
