/*
 * Builds the request that adds a persona through the persona-add path. The constructor passes the
 * response class and listeners up to RiderBaseRequest, then fills a four-key map. The overrides
 * return that path and that map.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.response.AddPersonaResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Adds a profile (persona) to the rider's account.
 */
public class AddPersonaRequest extends RiderBaseRequest<AddPersonaResponse, Map<String, Object>> {

    /**
     * Filled only in the constructor. The keys stay in put order: who_am_i, persona_info, city_id,
     * current_location.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public AddPersonaRequest(WhoAmI whoAmI,
            PersonaInfo personaInfo,
            Long cityId,
            ViaLatLng currentLocation,
            ResponseListener<AddPersonaResponse> responseListener,
            ErrorListener errorListener) {
        super(AddPersonaResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("persona_info", personaInfo);
        body.put("city_id", cityId);
        body.put("current_location", currentLocation);
    }

    @Override
    protected String getPath() {
        return "/account/rider/persona/add";
    }

    /**
     * Returns the same map instance on every call, not a copy.
     */
    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
