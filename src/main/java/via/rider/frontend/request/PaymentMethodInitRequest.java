/*
 * Adds a payment method for a rider and persona in a city. Unlike the other requests here, it
 * sends no who_am_i and names the rider by rider_id instead.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.PaymentMethodForInit;
import via.rider.frontend.response.AddEditCreditCardResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Adds a payment method to a profile.
 */
public class PaymentMethodInitRequest extends RiderBaseRequest<AddEditCreditCardResponse, Map<String, Object>> {

    /**
     * Insertion-ordered map that getBody returns as it is. persona_id is put even when it is null,
     * so that key is always present.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public PaymentMethodInitRequest(ClientInfo clientDetails,
            Long cityId,
            Long riderId,
            PaymentMethodForInit paymentMethod,
            Long personaId,
            ResponseListener<AddEditCreditCardResponse> responseListener,
            ErrorListener errorListener) {
        super(AddEditCreditCardResponse.class, responseListener, errorListener);
        body.put("client_details", clientDetails);
        body.put("city_id", cityId);
        body.put("rider_id", riderId);
        // The paymentMethod object is stored by reference, not copied. Changes made to it before
        // the body is serialized show up in the call.
        body.put("payment_method", paymentMethod);
        body.put("persona_id", personaId);
    }

    @Override
    protected String getPath() {
        return "/payment/method/add";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
