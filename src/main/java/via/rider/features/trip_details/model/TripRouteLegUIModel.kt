package via.rider.features.trip_details.model

/**
 * One row of the trip route timeline: a walk, a Via ride, a public transport line or the end.
 */
sealed interface TripRouteLegUIModel
