package via.rider.features.trip_details.model

import androidx.annotation.DrawableRes
import via.rider.features.proposal.model.LineColor
import via.rider.frontend.entity.directions.AlternativeLine
import via.rider.frontend.entity.location.ViaLatLng

/**
 * A public transport leg: the line taken, the alternatives, and where to get on and off.
 */
data class TripRoutePublicTransportLegUIModel(
    val legIndex: Int,
    @DrawableRes val legImageId: Int,
    val lines: List<Line>,
    val alternativeLines: List<AlternativeLine>,
    val alternativeLinesAfterPickupTime: List<AlternativeLine>,
    val finalDestination: String?,
    val dropoffTitle: String?,
    val destinationTitle: String?,
    val type: String?,
    val alternativeDepartures: String,
    val hasShortConnection: Boolean,
    val shortConnectionText: String?,
    val polyline: List<ViaLatLng>?,
    val lineColor: String?,
    val pickupLatLng: ViaLatLng?,
    val dropoffLatLng: ViaLatLng?,
    val secondaryInstructions: String?,
) : TripRouteLegUIModel {

    /**
     * [eta] is the departure, relative when the vehicle reports live; [dropoffTime] the arrival.
     */
    data class Line(
        val name: String?,
        val color: LineColor?,
        val stops: List<Stop>,
        val description: String?,
        val isRealTime: Boolean,
        val eta: String?,
        val dropoffTime: String?,
    ) {
        data class Stop(
            val name: String,
            val location: ViaLatLng?,
        )
    }
}
