package via.rider.features.map

import via.rider.frontend.entity.location.ViaLatLng

/**
 * A straight walking line of a proposal, where no walking route is known.
 */
data class ProposalStraightWalkingPolyline(val points: List<ViaLatLng>) : MapPolylineModel
