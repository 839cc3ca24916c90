/*
 * Builds the request for the persona-delete path with client details, city and the persona id. The
 * constructor passes DeletePersonaResponse and the listeners to RiderBaseRequest. The overrides
 * return the path and the map.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.DeletePersonaResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Removes a profile (persona) from the rider's account.
 */
public class DeletePersonaRequest extends RiderBaseRequest<DeletePersonaResponse, Map<String, Object>> {

    private final Map<String, Object> body = new LinkedHashMap<>();

    public DeletePersonaRequest(WhoAmI whoAmI,
            ClientInfo clientDetails,
            Long cityId,
            Long personaId,
            ResponseListener<DeletePersonaResponse> responseListener,
            ErrorListener errorListener) {
        // The base constructor runs before any key is put, since Java requires the super call to
        // come first.
        super(DeletePersonaResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("client_details", clientDetails);
        body.put("city_id", cityId);
        // These are the same four keys, in the same order, as in the persona-choose request; only
        // the path and response class differ.
        body.put("persona_id", personaId);
    }

    @Override
    protected String getPath() {
        return "/account/rider/persona/delete";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
