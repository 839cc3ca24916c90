package via.rider.activities.nextrides

/**
 * Ride statuses of prescheduled rides that get their own icon.
 */
enum class RideStatusEnum {
    APPROVED,
    WAITING_LIST
}
