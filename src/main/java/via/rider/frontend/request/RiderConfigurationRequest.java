/*
 * Asks for a city's rider configuration for the given sub-services. When the caller asks, it also
 * attaches a retry policy built from the builder's defaults.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.GetRiderConfigurationResponse;
import via.rider.infra.frontend.RetryPolicy;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Gets the city's configuration for the rider.
 */
public class RiderConfigurationRequest extends RiderBaseRequest<GetRiderConfigurationResponse, Map<String, Object>> {

    /**
     * Filled once. sub_services holds the caller's list itself, so later changes to that list
     * before serialization are sent.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public RiderConfigurationRequest(WhoAmI whoAmI,
            Long cityId,
            ClientInfo clientDetails,
            List<String> subServices,
            ResponseListener<GetRiderConfigurationResponse> responseListener,
            ErrorListener errorListener,
            boolean useRetryPolicy) {
        super(GetRiderConfigurationResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("city_id", cityId);
        body.put("client_details", clientDetails);
        body.put("sub_services", subServices);
        // Set only when the flag is true. With false, the retry policy is whatever BaseRequest
        // holds, which this class doesn't touch.
        if (useRetryPolicy) {
            setRetryPolicy(RetryPolicy.newBuilder().build());
        }
    }

    @Override
    protected String getPath() {
        return "/account/rider/configuration";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
