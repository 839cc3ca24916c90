package via.rider.frontend.entity.google

/**
 * Status of a Google web service answer, in Google's own values.
 */
enum class Status {
    OK,
    ZERO_RESULTS,
    OVER_QUERY_LIMIT,
    REQUEST_DENIED,
    INVALID_REQUEST,
    UNKNOWN_ERROR
}
