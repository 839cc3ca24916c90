package via.rider.features.trip_details.model

/**
 * The header's two blocks: the arrival (ETA) and the scheduled departure, each with its title.
 */
data class ScheduledHeaderUIModel(
    val arrivalTitle: String?,
    val arrivalTime: String?,
    val departureTitle: String?,
    val departureTime: String?,
)
