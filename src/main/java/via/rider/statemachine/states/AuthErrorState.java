package via.rider.statemachine.states;

import via.rider.frontend.error.AuthError;

/**
 * The session is no longer valid; the payload is the error that told so.
 */
public class AuthErrorState extends BaseRiderTripState<AuthError> {
}
