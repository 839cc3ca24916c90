package via.rider.frontend.entity.location

/**
 * Which end of the ride a manual selection from the whitelist is for.
 */
enum class ManualSelectionWhitelistType {
    PICKUP,
    DROPOFF
}
