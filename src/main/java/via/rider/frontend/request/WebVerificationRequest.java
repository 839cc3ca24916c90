/*
 * Fills one body map for the web verification path in one of two ways: by client details and
 * tenant id, or by rider id and city id. Both constructors also store env, stage, locale and
 * proposal_uuid, and getBody returns the map to RiderBaseRequest.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.WebVerificationResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Gets the web page of a verification stage.
 */
public class WebVerificationRequest extends RiderBaseRequest<WebVerificationResponse, Map<String, Object>> {

    /**
     * Each constructor puts six keys. The first never sets rider_id or city_id, and the second
     * never sets client_details or tenant_id.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    /**
     * Here the error listener comes before the response listener, the reverse of the order super
     * takes, so call sites must pass them in this order.
     */
    public WebVerificationRequest(ClientInfo clientDetails,
            String env,
            String tenantId,
            String stage,
            String locale,
            String proposalUuid,
            ErrorListener errorListener,
            ResponseListener<WebVerificationResponse> responseListener) {
        super(WebVerificationResponse.class, responseListener, errorListener);
        body.put("client_details", clientDetails);
        body.put("env", env);
        body.put("tenant_id", tenantId);
        body.put("stage", stage);
        body.put("locale", locale);
        body.put("proposal_uuid", proposalUuid);
    }

    public WebVerificationRequest(Long riderId,
            String env,
            Long cityId,
            String stage,
            String locale,
            String proposalUuid,
            ErrorListener errorListener,
            ResponseListener<WebVerificationResponse> responseListener) {
        super(WebVerificationResponse.class, responseListener, errorListener);
        body.put("rider_id", riderId);
        body.put("env", env);
        body.put("city_id", cityId);
        body.put("stage", stage);
        body.put("locale", locale);
        body.put("proposal_uuid", proposalUuid);
    }

    @Override
    protected String getPath() {
        return "/account/rider/web_verification";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
