package via.rider.model.multileg

/**
 * Whether the vehicle's position is live or its last update is stale.
 */
enum class VehicleLiveDataState {
    Live,
    Stale
}
