/*
 * Builds the request for the account-validate path, with CheckNewAccountValidResponse as its
 * response class. The body holds contact details, password, name, rider and city ids, external
 * login details, the block-signup override, accepted agreements and the analytics flow id. Unlike
 * most other requests here, it puts no who_am_i key. The constructor forwards the response class
 * and listeners and fills the map, and the overrides return the path and the map.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import via.rider.frontend.entity.person.ContactDetails;
import via.rider.frontend.entity.person.PersonName;
import via.rider.frontend.entity.rider.ExternalLoginDetails;
import via.rider.frontend.response.CheckNewAccountValidResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Checks whether a new account can be made with these details.
 */
public class CreateAccountRequest extends RiderBaseRequest<CheckNewAccountValidResponse, Map<String, Object>> {

    private final Map<String, Object> body = new LinkedHashMap<>();

    public CreateAccountRequest(ContactDetails contactDetails,
            String password,
            PersonName personName,
            Long riderId,
            Long cityId,
            ExternalLoginDetails externalLoginDetails,
            boolean overrideBlockSignup,
            List<String> acceptedAgreements,
            ResponseListener<CheckNewAccountValidResponse> responseListener,
            ErrorListener errorListener,
            String analyticsFlowId) {
        super(CheckNewAccountValidResponse.class, responseListener, errorListener);
        body.put("contact_details", contactDetails);
        body.put("password", password);
        body.put("name", personName);
        body.put("rider_id", riderId);
        body.put("city_id", cityId);
        body.put("external_login_details", externalLoginDetails);
        // overrideBlockSignup is a primitive, so override_block_signup is always a non-null
        // Boolean.
        body.put("override_block_signup", overrideBlockSignup);
        // The list is stored by reference, so any later change the caller makes to it is seen
        // through the map.
        body.put("accepted_agreements", acceptedAgreements);
        body.put("analytics_flow_id", analyticsFlowId);
    }

    @Override
    protected String getPath() {
        return "/account/rider/validate";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
