package via.rider.activities.searchingfordriver.usecase

import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.response.GetCancellationDetailsResponse
import via.rider.infra.frontend.error.APIError

/**
 * The server calls of the screen that waits for a driver: what cancelling a ride would cost, and
 * cancelling it.
 */
interface SearchingForDriverUseCase {

    fun getCancellationDetails(
        whoAmI: WhoAmI,
        rideId: Long,
        rideSupplier: RideSupplier,
        onResponse: (GetCancellationDetailsResponse) -> Unit,
        onError: (APIError) -> Unit
    )

    fun cancelRide(
        whoAmI: WhoAmI,
        passengerId: Long?,
        rideId: Long,
        accessToken: String?,
        onResponse: () -> Unit,
        onError: (APIError) -> Unit
    )
}
