package via.rider.features.trip_details.model

/**
 * The end of the route: where the rider asked to be dropped off.
 */
data class TripRouteEndLegUIModel(val label: String) : TripRouteLegUIModel {

    val instructions: String
        get() = label
}
