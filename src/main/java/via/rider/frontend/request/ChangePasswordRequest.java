/*
 * Builds the password-change request. The current and new passwords, city and current location are
 * stored in the body map together with who_am_i. The overrides hand RiderBaseRequest the fixed
 * account path and that map.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.response.ChangePasswordResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Changes the rider's password.
 */
public class ChangePasswordRequest extends RiderBaseRequest<ChangePasswordResponse, Map<String, Object>> {

    /**
     * getBody returns this same map each time, so any change made to it after construction would
     * show in the request body.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public ChangePasswordRequest(WhoAmI whoAmI,
            Long cityId,
            String currentPassword,
            String newPassword,
            ViaLatLng currentLocation,
            ResponseListener<ChangePasswordResponse> responseListener,
            ErrorListener errorListener) {
        super(ChangePasswordResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("city_id", cityId);
        // Both passwords are stored as plain strings. Nothing here checks that they differ or that
        // they are non-empty.
        body.put("current_password", currentPassword);
        body.put("new_password", newPassword);
        body.put("current_location", currentLocation);
    }

    @Override
    protected String getPath() {
        return "/account/rider/password/change";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
