/*
 * Builds the request for the commuter-benefits path. Two constructors fill different bodies: one
 * with city and rider ids, the other with client details and a city id. Both forward
 * GetCommuterBenefitsResponse and the listeners to RiderBaseRequest. getPath and getBody return
 * the fixed path and the filled map.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.GetCommuterBenefitsResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Gets the card numbers (BINs) of commuter benefit cards.
 */
public class CommuterBenefitsRequest extends RiderBaseRequest<GetCommuterBenefitsResponse, Map<String, Object>> {

    private final Map<String, Object> body = new LinkedHashMap<>();

    public CommuterBenefitsRequest(WhoAmI whoAmI,
            Long cityId,
            Long riderId,
            ResponseListener<GetCommuterBenefitsResponse> responseListener,
            ErrorListener errorListener) {
        super(GetCommuterBenefitsResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("city_id", cityId);
        body.put("rider_id", riderId);
    }

    /**
     * cityId is the third argument here but the second in the other overload. A literal null as
     * the second argument matches both overloads and does not compile.
     */
    public CommuterBenefitsRequest(WhoAmI whoAmI,
            ClientInfo clientDetails,
            Long cityId,
            ResponseListener<GetCommuterBenefitsResponse> responseListener,
            ErrorListener errorListener) {
        super(GetCommuterBenefitsResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("client_details", clientDetails);
        body.put("city_id", cityId);
    }

    @Override
    protected String getPath() {
        return "/payment/commuter_benefits";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
