/*
 * Receives fetched cancellation details, or an APIError through onCancelRideError when the request
 * fails.
 */
package via.rider.interfaces.controller;

import via.rider.frontend.response.GetCancellationDetailsResponse;
import via.rider.infra.frontend.error.APIError;

public interface RideDetailsListener {

    void onCancellationDetailsResponse(GetCancellationDetailsResponse response);

    void onCancelRideError(APIError apiError);
}
