/*
 * Asks for the leg-by-leg route of a trip or a proposal. It posts identity, city, trip id,
 * proposal uuid and type, and client details to the multileg route path.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.MultilegProposalResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Gets the legs of a trip (a booked ride or a proposal): walks, rides and lines with their stops.
 */
public class MultilegRouteRequest extends RiderBaseRequest<MultilegProposalResponse, Map<String, Object>> {

    /**
     * Ordered by insertion. All six keys are always put, so whichever of trip_id or proposal_uuid
     * the caller leaves null is still present with a null value.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public MultilegRouteRequest(WhoAmI whoAmI,
            Long cityId,
            String tripId,
            String proposalUuid,
            String proposalType,
            ClientInfo clientDetails,
            ResponseListener<MultilegProposalResponse> responseListener,
            ErrorListener errorListener) {
        super(MultilegProposalResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("city_id", cityId);
        body.put("trip_id", tripId);
        body.put("proposal_uuid", proposalUuid);
        body.put("proposal_type", proposalType);
        body.put("client_details", clientDetails);
    }

    /**
     * This is a relative path; the base URL comes from NetworkClient through RiderBaseRequest.
     */
    @Override
    protected String getPath() {
        return "/ride/multileg_route";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
