/*
 * Builds the request for the available-payment-methods path from client details, city id and
 * tenant id, without who_am_i. The constructor passes AvailablePaymentMethodsResponse and the
 * listeners to RiderBaseRequest. The overrides return the fixed path and the filled map.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.AvailablePaymentMethodsResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Gets the payment methods that the city offers at sign-up.
 */
public class GetAvailablePaymentMethodsRequest extends RiderBaseRequest<AvailablePaymentMethodsResponse, Map<String, Object>> {

    private final Map<String, Object> body = new LinkedHashMap<>();

    public GetAvailablePaymentMethodsRequest(ClientInfo clientDetails,
            Long cityId,
            String tenantId,
            ResponseListener<AvailablePaymentMethodsResponse> responseListener,
            ErrorListener errorListener) {
        super(AvailablePaymentMethodsResponse.class, responseListener, errorListener);
        body.put("client_details", clientDetails);
        // Both city_id and tenant_id are put even when one of them is null, since LinkedHashMap
        // accepts null values.
        body.put("city_id", cityId);
        body.put("tenant_id", tenantId);
    }

    @Override
    protected String getPath() {
        return "/payment/available_methods";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
