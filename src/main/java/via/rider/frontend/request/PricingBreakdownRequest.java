/*
 * Asks for the price breakdown of one proposal by its numeric id. It sends identity, rider id and
 * client details along with it.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.PriceBreakdownResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Gets how the price of a proposal is made up.
 */
public class PricingBreakdownRequest extends RiderBaseRequest<PriceBreakdownResponse, Map<String, Object>> {

    /**
     * Filled once and returned itself by getBody. Keys keep the order who_am_i, rider_id,
     * client_details, proposal_id, and nulls are kept.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public PricingBreakdownRequest(WhoAmI whoAmI,
            Long riderId,
            ClientInfo clientDetails,
            Long proposalId,
            ResponseListener<PriceBreakdownResponse> responseListener,
            ErrorListener errorListener) {
        super(PriceBreakdownResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("rider_id", riderId);
        body.put("client_details", clientDetails);
        // proposalId is a Long here, while MultilegRouteRequest names a proposal by a String uuid.
        body.put("proposal_id", proposalId);
    }

    @Override
    protected String getPath() {
        return "/ride/proposal/price_breakdown";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
