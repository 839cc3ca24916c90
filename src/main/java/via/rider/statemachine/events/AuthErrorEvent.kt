/*
 * Declares an empty Event subclass whose type argument is AuthError.
 */
package via.rider.statemachine.events

import via.rider.frontend.error.AuthError
import via.statemachine.Event

class AuthErrorEvent : Event<AuthError>()
