/*
 * Declares an empty Event subclass whose type argument is ClickSetOriginEventPayload, not
 * ViaLatLng.
 */
package via.rider.statemachine.events.idle

import via.rider.statemachine.payload.ClickSetOriginEventPayload
import via.statemachine.Event

class ClickSetOriginEvent : Event<ClickSetOriginEventPayload>()
