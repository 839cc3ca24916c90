package via.rider.util.social

/**
 * A page of the service on a social network, as the help center's "follow us" row links it.
 */
data class SocialShareTarget(
    val network: Network,
    val url: String,
) {

    /** The networks the app can show, by the type name the server uses. */
    enum class Network(val serverName: String) {
        FACEBOOK("facebook"),
        TWITTER("twitter"),
        INSTAGRAM("instagram"),
        LINKEDIN("linkedin"),
        YOUTUBE("youtube"),
    }
}
