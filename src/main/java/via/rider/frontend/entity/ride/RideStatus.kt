package via.rider.frontend.entity.ride

/**
 * Status of the rider's current ride.
 */
enum class RideStatus {
    SEARCHING_FOR_DRIVER,
    NO_AVAILABLE_DRIVER,
    ACCEPTED,
    BOARDED,
    CANCELLED,
    NO_SHOW,
    PICKUP_MISSED
}
