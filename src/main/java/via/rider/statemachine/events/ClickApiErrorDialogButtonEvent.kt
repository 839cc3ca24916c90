/*
 * Declares an empty Event subclass typed with Void, whose only value is null.
 */
package via.rider.statemachine.events

import via.statemachine.Event

class ClickApiErrorDialogButtonEvent : Event<Void>()
