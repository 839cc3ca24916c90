package via.rider.frontend.entity.ride

/**
 * Who provides a ride or proposal.
 */
enum class RideSupplier {
    VIA,
    VIA_EXPRESS,
    VIA_PRIVATE,
    FLEX,
    AUTONOMOUS_VEHICLE,
    PUBLIC_TRANSPORT
}
