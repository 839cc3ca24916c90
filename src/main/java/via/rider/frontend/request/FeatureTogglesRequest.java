/*
 * Builds the request for the feature-toggles path. Unlike the map-based requests, its body is a
 * FeatureTogglesRequestBody. That object is built once in the constructor from who-am-i, city,
 * client details and the supported payment methods, and getBody returns it.
 */
package via.rider.frontend.request;

import java.util.List;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.FeatureTogglesRequestBody;
import via.rider.frontend.response.FeatureTogglesResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Gets the feature toggles of the city.
 */
public class FeatureTogglesRequest extends RiderBaseRequest<FeatureTogglesResponse, FeatureTogglesRequestBody> {

    private final FeatureTogglesRequestBody body;

    public FeatureTogglesRequest(WhoAmI whoAmI,
            Long cityId,
            ClientInfo clientDetails,
            List<Integer> supportedPaymentMethods,
            ResponseListener<FeatureTogglesResponse> responseListener,
            ErrorListener errorListener) {
        super(FeatureTogglesResponse.class, responseListener, errorListener);
        // The arguments go to the body constructor in the order whoAmI, cityId, clientDetails,
        // supportedPaymentMethods.
        body = new FeatureTogglesRequestBody(whoAmI, cityId, clientDetails, supportedPaymentMethods);
    }

    @Override
    protected String getPath() {
        return "/account/rider/feature_toggles";
    }

    @Override
    protected FeatureTogglesRequestBody getBody() {
        return body;
    }
}
