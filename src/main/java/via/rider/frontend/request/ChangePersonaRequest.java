/*
 * Builds the request for the persona-choose path. It sends the persona id together with client
 * details and city. The overrides return the fixed path and the map filled in the constructor.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.ChoosePersonaResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Makes the given profile (persona) the current one.
 */
public class ChangePersonaRequest extends RiderBaseRequest<ChoosePersonaResponse, Map<String, Object>> {

    /**
     * Keys in put order: who_am_i, client_details, city_id, persona_id.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public ChangePersonaRequest(WhoAmI whoAmI,
            ClientInfo clientDetails,
            Long cityId,
            Long personaId,
            ResponseListener<ChoosePersonaResponse> responseListener,
            ErrorListener errorListener) {
        // The base constructor receives ChoosePersonaResponse as the response class, together with
        // both listeners.
        super(ChoosePersonaResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("client_details", clientDetails);
        body.put("city_id", cityId);
        body.put("persona_id", personaId);
    }

    @Override
    protected String getPath() {
        return "/account/rider/persona/choose";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
