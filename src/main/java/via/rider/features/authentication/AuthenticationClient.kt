package via.rider.features.authentication

/**
 * Proves to the server that a log-in attempt comes from the app and not from a script.
 */
interface AuthenticationClient {

    /**
     * Calls onToken with the token for the action, or with null when no token could be had; the
     * server then decides whether the attempt may go on without one.
     */
    fun requestToken(action: String, onToken: (String?) -> Unit)
}
