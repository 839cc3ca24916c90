/*
 * Server request for the POI types. Its body is a map that holds the rider's WhoAmI under
 * "who_am_i". The request goes to /account/rider/poi_types, with GetPoiTypesResponse as the
 * response class given to the base request.
 */
package via.rider.features.poi.repository;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.request.RiderBaseRequest;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Gets the kinds of points of interest shown on the rider's map.
 */
class GetPoiTypesRequest extends RiderBaseRequest<GetPoiTypesResponse, Map<String, Object>> {

    /**
     * LinkedHashMap keeps the keys in insertion order, and every getBody call returns this same
     * map.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    GetPoiTypesRequest(WhoAmI whoAmI,
            ResponseListener<GetPoiTypesResponse> responseListener,
            ErrorListener errorListener) {
        super(GetPoiTypesResponse.class, responseListener, errorListener);
        // whoAmI is stored as given, even when it is null.
        body.put("who_am_i", whoAmI);
    }

    @Override
    protected String getPath() {
        return "/account/rider/poi_types";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
