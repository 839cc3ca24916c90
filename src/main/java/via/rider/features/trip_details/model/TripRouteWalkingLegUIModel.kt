/*
 * A walking row of the trip timeline. By default it has an empty polyline, no short connection and
 * no late-click action.
 */
package via.rider.features.trip_details.model

import via.rider.frontend.entity.location.ViaLatLng

data class TripRouteWalkingLegUIModel(
    val title: String?,
    val description: String?,
    val hasShortConnection: Boolean = false,
    val shortConnectionText: String? = null,
    val onImLateClick: (() -> Unit)? = null,
    val polyline: List<ViaLatLng> = emptyList(),
) : TripRouteLegUIModel
