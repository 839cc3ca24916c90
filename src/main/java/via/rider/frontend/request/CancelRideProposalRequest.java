/*
 * Builds the request for the proposal-cancel path. It identifies the proposal by its numeric id
 * and the passenger by id and access token. The constructor forwards the response class and
 * listeners to RiderBaseRequest and fills the map. The overrides return the fixed path and that
 * map.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.response.CancelRideProposalResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Withdraws a proposal the rider has not been picked up for.
 */
public class CancelRideProposalRequest extends RiderBaseRequest<CancelRideProposalResponse, Map<String, Object>> {

    private final Map<String, Object> body = new LinkedHashMap<>();

    public CancelRideProposalRequest(WhoAmI whoAmI,
            Long proposalId,
            Long passengerId,
            String accessToken,
            ResponseListener<CancelRideProposalResponse> responseListener,
            ErrorListener errorListener) {
        super(CancelRideProposalResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("proposal_id", proposalId);
        body.put("passenger_id", passengerId);
        // The access token goes into the body next to who_am_i, as the last of the four keys.
        body.put("access_token", accessToken);
    }

    @Override
    protected String getPath() {
        return "/ride/proposal/cancel";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
