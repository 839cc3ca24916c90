/*
 * Builds the request for the proposal-accept path. The constructor first hands the response class
 * and both listeners to RiderBaseRequest, then fills a map with eight keys. getPath and getBody
 * give the base class that fixed path and that map. Nothing in this class changes the map after
 * construction.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.AcceptProposalResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Books the chosen proposal.
 */
public class AcceptProposalRequest extends RiderBaseRequest<AcceptProposalResponse, Map<String, Object>> {

    /**
     * LinkedHashMap keeps insertion order, so the keys iterate in the order the constructor puts
     * them. A null argument is still stored, as a key with a null value.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public AcceptProposalRequest(WhoAmI whoAmI,
            Long riderId,
            Long proposalId,
            String rideSupplier,
            ClientInfo clientDetails,
            Object nonceDetails,
            String expenseCode,
            String expenseNote,
            ResponseListener<AcceptProposalResponse> responseListener,
            ErrorListener errorListener) {
        super(AcceptProposalResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("rider_id", riderId);
        body.put("proposal_id", proposalId);
        body.put("ride_supplier", rideSupplier);
        body.put("client_details", clientDetails);
        // nonceDetails is typed Object, so whatever the caller passes is stored as is under
        // nonce_details.
        body.put("nonce_details", nonceDetails);
        body.put("expense_code", expenseCode);
        body.put("expense_note", expenseNote);
    }

    @Override
    protected String getPath() {
        return "/ride/proposal/accept";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
