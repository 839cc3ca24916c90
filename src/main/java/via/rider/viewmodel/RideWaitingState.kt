/*
 * Bundles the data for a ride that is waiting: the proposal, the supplier, the ride info, and
 * flags such as whether to show the waiting screen, allow cancelling or start heartbeats. Every
 * field has a default, so callers set only what applies. As a plain class rather than a data
 * class, it compares by identity.
 */
package via.rider.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.frontend.entity.ride.RideInfo
import via.rider.frontend.entity.ride.RideSupplier

@StabilityInferred(parameters = 0)
class RideWaitingState(val proposalId: Long? = null, val rideSupplier: RideSupplier? = null,
                       val shouldShowWaitingScreen: Boolean = false,
                       val isArtificialWait: Boolean = false,
                       val canCancelRide: Boolean = false,
                       val startSendingHeartbeat: Boolean = false,
                       val rideInfo: RideInfo? = null,
                       val prebooking: Boolean = false,
                       val forceStart: Boolean = false)
