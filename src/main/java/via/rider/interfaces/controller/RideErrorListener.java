/*
 * Receives an APIError raised while handling a ride.
 */
package via.rider.interfaces.controller;

import via.rider.infra.frontend.error.APIError;

public interface RideErrorListener {
    void onRideError(APIError apiError);
}
