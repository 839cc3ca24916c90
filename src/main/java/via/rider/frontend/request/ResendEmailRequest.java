/*
 * Asks the server to send the e-mail verification again. It posts identity, client details and
 * city to the resend path, and the body is built once and returned unchanged.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.ResendEmailVerificationResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Sends the e-mail verification again.
 */
public class ResendEmailRequest extends RiderBaseRequest<ResendEmailVerificationResponse, Map<String, Object>> {

    /**
     * Insertion-ordered map with the keys who_am_i, client_details, city_id. Null arguments stay
     * as keys with null values.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public ResendEmailRequest(WhoAmI whoAmI,
            ClientInfo clientDetails,
            Long cityId,
            ResponseListener<ResendEmailVerificationResponse> responseListener,
            ErrorListener errorListener) {
        super(ResendEmailVerificationResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("client_details", clientDetails);
        body.put("city_id", cityId);
    }

    /**
     * This is a relative path under the base URL that RiderBaseRequest takes from NetworkClient.
     */
    @Override
    protected String getPath() {
        return "/account/rider/email/resend_verification";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
