/*
 * Receives the outcome of cancelling a ride: the response, or an APIError on failure.
 */
package via.rider.interfaces.controller;

import via.rider.frontend.response.CancelRideResponse;
import via.rider.infra.frontend.error.APIError;

public interface CancelRideListener {

    void onCancelRideResponse(CancelRideResponse response);

    void onCancelRideFailure(APIError error);
}
