/*
 * Declares an empty Event subclass whose type argument is APIError.
 */
package via.rider.statemachine.events.idle

import via.rider.infra.frontend.error.APIError
import via.statemachine.Event

class ManualSelectionDestinationErrorEvent : Event<APIError>()
