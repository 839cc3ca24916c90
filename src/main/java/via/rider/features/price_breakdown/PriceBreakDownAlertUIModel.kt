/*
 * Pairs a proposal id with an optional ride supplier for display.
 */
package via.rider.features.price_breakdown

import via.rider.frontend.entity.ride.RideSupplier

data class PriceBreakDownAlertUIModel(val proposalId: Long, val rideSupplier: RideSupplier?)
