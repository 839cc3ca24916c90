/*
 * Builds the request for the payment-method delete path from the method id, client details and
 * city. The response class passed up is DefaultCreditCardResponse. The overrides return the fixed
 * path and the map filled in the constructor.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.DefaultCreditCardResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Removes a payment method from the rider's account.
 */
public class DeletePaymentMethodRequest extends RiderBaseRequest<DefaultCreditCardResponse, Map<String, Object>> {

    /**
     * Filled once, with four keys in put order.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public DeletePaymentMethodRequest(WhoAmI whoAmI,
            Long paymentMethodId,
            ClientInfo clientDetails,
            Long cityId,
            ResponseListener<DefaultCreditCardResponse> responseListener,
            ErrorListener errorListener) {
        super(DefaultCreditCardResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        // Only the numeric payment method id identifies what to remove; no card details go into
        // the body.
        body.put("payment_method_id", paymentMethodId);
        body.put("client_details", clientDetails);
        body.put("city_id", cityId);
    }

    @Override
    protected String getPath() {
        return "/payment/method/delete";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
