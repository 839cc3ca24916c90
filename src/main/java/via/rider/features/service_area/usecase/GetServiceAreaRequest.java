/*
 * The constructor fills a body with the who-am-i, the city id and the client details. When the
 * request is sent, the base request reads the path and body through the two overrides, and the
 * answer is parsed as ServiceAreaPolygonsResponse.
 */
package via.rider.features.service_area.usecase;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.RiderBaseRequest;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Gets the service area polygons of the city.
 */
class GetServiceAreaRequest extends RiderBaseRequest<ServiceAreaPolygonsResponse, Map<String, Object>> {

    /**
     * LinkedHashMap keeps the keys in the order they are put, and it keeps null values, such as
     * absent credentials, as entries.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    GetServiceAreaRequest(WhoAmI whoAmI,
            Long cityId,
            ClientInfo clientDetails,
            ResponseListener<ServiceAreaPolygonsResponse> responseListener,
            ErrorListener errorListener) {
        super(ServiceAreaPolygonsResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("city_id", cityId);
        body.put("client_details", clientDetails);
    }

    @Override
    protected String getPath() {
        return "/account/rider/service_area";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
