/*
 * Builds the request for the SSO login-URL path from a login source, a device id and an
 * integration name, all strings. No who_am_i key is put. The response class GetSSOLoginUrlResponse
 * and the listeners go to RiderBaseRequest, and the overrides return the fixed path and the map.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.response.GetSSOLoginUrlResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Gets the single sign-on page of an integration.
 */
public class GetSsoLoginUrlRequest extends RiderBaseRequest<GetSSOLoginUrlResponse, Map<String, Object>> {

    private final Map<String, Object> body = new LinkedHashMap<>();

    public GetSsoLoginUrlRequest(String loginSource,
            String deviceId,
            String integrationName,
            ResponseListener<GetSSOLoginUrlResponse> responseListener,
            ErrorListener errorListener) {
        super(GetSSOLoginUrlResponse.class, responseListener, errorListener);
        body.put("login_source", loginSource);
        body.put("device_id", deviceId);
        // A null integration name is stored as a null value; the key is not dropped.
        body.put("integration_name", integrationName);
    }

    @Override
    protected String getPath() {
        return "/account/rider/sso/login_url";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
