package via.rider.frontend.entity.ride.recurring

/**
 * Booking types a city or line supports.
 */
enum class BookingTypeEnum {
    SCHEDULED,
    IMMEDIATE,
    TODAY_NOW
}
