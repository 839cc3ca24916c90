/*
 * Asks for ride proposals for a ride request. It sends identity, rider id, discount code, client
 * details, a map of extra proposal details and a set of supports_ and push flags. The constructor
 * puts fourteen keys in a fixed order, and getBody returns that map.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.ride.RideRequest;
import via.rider.frontend.response.ProposalResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Asks for ride proposals from origin to destination.
 */
public class ProposalsRequest extends RiderBaseRequest<ProposalResponse, Map<String, Object>> {

    /**
     * Nullable Boolean flags are put as null when not given. The key is then sent with a null
     * value or left out, depending on the object mapper's settings.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public ProposalsRequest(WhoAmI whoAmI,
            Long riderId,
            RideRequest rideRequest,
            String discountCode,
            ClientInfo clientDetails,
            boolean supportsWalkingDirections,
            Boolean sendPushNotification,
            Map<String, String> additionalProposalDetails,
            Boolean supportsMultiLeg,
            Boolean supportsPublicTransport,
            Boolean supportsPrescheduling,
            Boolean supportsPlusOneTypes,
            Boolean supportsTravelReasons,
            Boolean supportsUnavailableProviders,
            ResponseListener<ProposalResponse> responseListener,
            ErrorListener errorListener) {
        super(ProposalResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("rider_id", riderId);
        body.put("ride_request", rideRequest);
        body.put("discount_code", discountCode);
        body.put("client_details", clientDetails);
        // This is the only flag taken as a primitive, so it is always true or false; every other
        // flag can be null.
        body.put("supports_walking_directions", supportsWalkingDirections);
        body.put("send_push_notification", sendPushNotification);
        // The caller's map is stored by reference, not copied. Later changes to it before
        // serialization appear in the request.
        body.put("additional_proposal_details", additionalProposalDetails);
        body.put("supports_multi_leg", supportsMultiLeg);
        body.put("supports_public_transport", supportsPublicTransport);
        body.put("supports_prescheduling", supportsPrescheduling);
        body.put("supports_plus_one_types", supportsPlusOneTypes);
        body.put("supports_travel_reasons", supportsTravelReasons);
        body.put("supports_unavailable_providers", supportsUnavailableProviders);
    }

    @Override
    protected String getPath() {
        return "/ride/proposals";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
