/*
 * Sends an edited profile to the account server. The constructor stores five values in one body
 * map, getBody returns that map on every call, and getPath names the update path. The two
 * listeners go straight to RiderBaseRequest.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.CreditCardDetailsInit;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.response.UpdatePersonaResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Saves a profile (persona): its e-mail, default payment method and settings.
 */
public class UpdatePersonaRequest extends RiderBaseRequest<UpdatePersonaResponse, Map<String, Object>> {

    /**
     * Keys keep insertion order. getBody hands out this same map, not a copy, so any change made
     * through it alters the body that is sent.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public UpdatePersonaRequest(WhoAmI whoAmI,
            ClientInfo clientDetails,
            Long cityId,
            PersonaInfo personaInfo,
            CreditCardDetailsInit paymentDetails,
            ResponseListener<UpdatePersonaResponse> responseListener,
            ErrorListener errorListener) {
        super(UpdatePersonaResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("client_details", clientDetails);
        // cityId is a boxed Long, so a null city is kept as a key with a null value.
        body.put("city_id", cityId);
        body.put("persona_info", personaInfo);
        body.put("payment_details", paymentDetails);
    }

    @Override
    protected String getPath() {
        return "/account/rider/persona/update";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
