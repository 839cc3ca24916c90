/*
 * Posts the SMS verification code to the phone verify path. It sends the code together with the
 * phone number, country code, tenant, client details and an analytics flow id.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.VerificationResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Sends the code the rider got by SMS.
 */
public class PhoneVerificationRequest extends RiderBaseRequest<VerificationResponse, Map<String, Object>> {

    /**
     * Filled in constructor order, so analytics_flow_id is the last key even though its parameter
     * comes after the listeners. Null arguments stay as keys with null values.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public PhoneVerificationRequest(WhoAmI whoAmI,
            String phoneNumber,
            String countryPhoneCode,
            String code,
            String tenantId,
            ClientInfo clientDetails,
            ResponseListener<VerificationResponse> responseListener,
            ErrorListener errorListener,
            String analyticsFlowId) {
        super(VerificationResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("phone_number", phoneNumber);
        body.put("country_phone_code", countryPhoneCode);
        // The code travels as a String, so leading zeros are kept, as in 0123.
        body.put("code", code);
        body.put("tenant_id", tenantId);
        body.put("client_details", clientDetails);
        body.put("analytics_flow_id", analyticsFlowId);
    }

    @Override
    protected String getPath() {
        return "/account/rider/phone/verify";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
