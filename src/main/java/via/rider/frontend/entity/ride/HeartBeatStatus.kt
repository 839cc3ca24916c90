package via.rider.frontend.entity.ride

/**
 * Where the assignment of a booked ride stands, as the heartbeat reports it.
 */
enum class HeartBeatStatus {
    PENDING_FOR_ASSIGNMENT,
    FAILED_ASSIGNMENT,
    DELAYED_ASSIGNMENT
}
