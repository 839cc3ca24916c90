/*
 * Posts a rider profile with identity and tenant to the profile update path. The constructor used
 * picks one of two body shapes: one carries client_details, the other city_id, and neither carries
 * both.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.response.UpdateProfileResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Saves the rider's name, e-mail and phone.
 */
public class ProfileUpdateRequest extends RiderBaseRequest<UpdateProfileResponse, Map<String, Object>> {

    /**
     * Shared by both constructors; only the fourth key differs between them.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    /**
     * The fourth parameter is ClientInfo here and Long in the other constructor. A bare null in
     * that position is therefore ambiguous and needs a cast to pick a shape.
     */
    public ProfileUpdateRequest(WhoAmI whoAmI,
            String tenantId,
            RiderProfile riderProfile,
            ClientInfo clientDetails,
            ResponseListener<UpdateProfileResponse> responseListener,
            ErrorListener errorListener) {
        super(UpdateProfileResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("tenant_id", tenantId);
        body.put("rider_profile", riderProfile);
        body.put("client_details", clientDetails);
    }

    /**
     * Sends city_id where the other constructor sends client_details, and omits client_details.
     */
    public ProfileUpdateRequest(WhoAmI whoAmI,
            String tenantId,
            RiderProfile riderProfile,
            Long cityId,
            ResponseListener<UpdateProfileResponse> responseListener,
            ErrorListener errorListener) {
        super(UpdateProfileResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("tenant_id", tenantId);
        body.put("rider_profile", riderProfile);
        body.put("city_id", cityId);
    }

    @Override
    protected String getPath() {
        return "/account/rider/profile/update";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
