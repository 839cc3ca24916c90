/*
 * Receives the fetched enjoy-the-ride screen strings, or the APIError when fetching them fails.
 */
package via.rider.interfaces.controller;

import via.rider.frontend.response.GetEnjoyTheRideScreenStringsResponse;
import via.rider.infra.frontend.error.APIError;

public interface ShareListener {

    void onEnjoyTheRideStrings(GetEnjoyTheRideScreenStringsResponse response);

    void onFetchError(APIError apiError);
}
