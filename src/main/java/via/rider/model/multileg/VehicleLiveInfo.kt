package via.rider.model.multileg

/**
 * Live status of the vehicle of a trip leg, with its label and name for display.
 */
data class VehicleLiveInfo(
    val state: VehicleLiveDataState,
    val label: String?,
    val name: String?
)
