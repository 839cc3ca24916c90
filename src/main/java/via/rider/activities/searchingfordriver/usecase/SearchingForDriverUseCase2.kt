/*
 * Sends the two cancellation requests of the searching-for-driver screen, turning the listener
 * callbacks into the function callbacks the interface takes. The details request uses the current
 * city and client info from global singletons; the cancel request always names the VIA supplier.
 */
package via.rider.activities.searchingfordriver.usecase

import via.rider.ViaRiderApplication
import via.rider.ViaRiderModuleEntryPoint
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.request.CancelRideRequest
import via.rider.frontend.request.CancellationDetailsRequest
import via.rider.frontend.response.GetCancellationDetailsResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.repository.RideInfoRepository
import via.rider.util.ClientUtil

/**
 * Sends the cancellation requests for the rider's ride in the current city.
 */
class SearchingForDriverUseCase2(
    private val rideInfoRepository: RideInfoRepository
) : SearchingForDriverUseCase {

    override fun getCancellationDetails(
        whoAmI: WhoAmI,
        rideId: Long,
        rideSupplier: RideSupplier,
        onResponse: (GetCancellationDetailsResponse) -> Unit,
        onError: (APIError) -> Unit
    ) {
        // The city id and client info are read at send time, so they reflect the current city.
        CancellationDetailsRequest(
            whoAmI,
            ViaRiderModuleEntryPoint.getDefault().getCityManager().getCityId(),
            rideId,
            ClientUtil.getClientInfo(ViaRiderApplication.getInstance()),
            rideSupplier,
            ResponseListener { onResponse(it) },
            ErrorListener { onError(it) }
        ).send()
    }

    override fun cancelRide(
        whoAmI: WhoAmI,
        passengerId: Long?,
        rideId: Long,
        accessToken: String?,
        onResponse: () -> Unit,
        onError: (APIError) -> Unit
    ) {
        // The supplier is fixed to VIA whatever supplier the details were fetched for; the
        // response body is dropped and onResponse gets no value.
        CancelRideRequest(
            whoAmI,
            passengerId,
            rideId,
            accessToken,
            RideSupplier.VIA,
            ResponseListener { onResponse() },
            ErrorListener { onError(it) },
            null
        ).send()
    }
}
