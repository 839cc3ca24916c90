/*
 * Checks a candidate phone number for the rider. It posts identity, tenant, city, the national
 * number and the full phone details to the phone validate path.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.person.PhoneDetails;
import via.rider.frontend.response.NewPhoneValidResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Checks a new phone number before it replaces the rider's one.
 */
public class PhoneValidationRequest extends RiderBaseRequest<NewPhoneValidResponse, Map<String, Object>> {

    /**
     * Keys follow the constructor's order. Both national_number and phone_details are always put,
     * even when one of them is null, and getBody returns this same map.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public PhoneValidationRequest(WhoAmI whoAmI,
            String tenantId,
            Long cityId,
            String nationalNumber,
            PhoneDetails phoneDetails,
            ResponseListener<NewPhoneValidResponse> responseListener,
            ErrorListener errorListener) {
        super(NewPhoneValidResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("tenant_id", tenantId);
        body.put("city_id", cityId);
        body.put("national_number", nationalNumber);
        body.put("phone_details", phoneDetails);
    }

    @Override
    protected String getPath() {
        return "/account/rider/phone/validate";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
