package via.rider.frontend

object RiderFrontendConsts {

    const val DEFAULT_TIMEOUT_IN_MILLIS = 30_000L

    const val HEART_BEAT_TIMEOUT_IN_MILLIS = 10_000L

    /** Payment method types the app can handle: credit card, Google Pay and PayPal. */
    @JvmField
    val SUPPORTED_PAYMENT_METHODS: List<Int> = listOf(0, 1, 3)

    /** Key of the server address in the default shared preferences. */
    const val SERVER_URL_PREFERENCE = "server_url"

    const val DEFAULT_SERVER_URL = "http://127.0.0.1:8080"
}
