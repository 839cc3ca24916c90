/*
 * Builds the request for the account-create path, with CreateAccountResponse as its response
 * class. Two constructors fill different bodies. One names the rider and city by numeric ids; the
 * other gives client details and a tenant id. Both include rider info, pickup and the analytics
 * flow id. The map holds only the keys its constructor put, and getBody returns it.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.rider.RiderInfo;
import via.rider.frontend.response.CreateAccountResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Creates the account once the rider's details were accepted.
 */
public class CheckAvailabilityRequest extends RiderBaseRequest<CreateAccountResponse, Map<String, Object>> {

    private final Map<String, Object> body = new LinkedHashMap<>();

    public CheckAvailabilityRequest(RiderInfo riderInfo,
            Long riderId,
            Long cityId,
            ViaLatLng pickup,
            ResponseListener<CreateAccountResponse> responseListener,
            ErrorListener errorListener,
            String analyticsFlowId) {
        super(CreateAccountResponse.class, responseListener, errorListener);
        body.put("rider_info", riderInfo);
        body.put("rider_id", riderId);
        body.put("city_id", cityId);
        body.put("pickup", pickup);
        body.put("analytics_flow_id", analyticsFlowId);
    }

    /**
     * The two overloads differ only in the types of their second and third parameters. A call with
     * a literal null for both matches both overloads and does not compile, so cast one of the
     * nulls to pick an overload.
     */
    public CheckAvailabilityRequest(RiderInfo riderInfo,
            ClientInfo clientDetails,
            String tenantId,
            ViaLatLng pickup,
            ResponseListener<CreateAccountResponse> responseListener,
            ErrorListener errorListener,
            String analyticsFlowId) {
        super(CreateAccountResponse.class, responseListener, errorListener);
        body.put("rider_info", riderInfo);
        body.put("client_details", clientDetails);
        body.put("tenant_id", tenantId);
        body.put("pickup", pickup);
        body.put("analytics_flow_id", analyticsFlowId);
    }

    @Override
    protected String getPath() {
        return "/account/rider/create";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
