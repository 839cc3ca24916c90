/*
 * Packs a purchase of one option for a city into a map that the base request reads through
 * getBody. The map holds an optional promo code, the current location and card details.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.payment.CreditCardDetailsInit;
import via.rider.frontend.response.MakePurchaseResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Buys a ride credit or pass option.
 */
public class MakePurchaseRequest extends RiderBaseRequest<MakePurchaseResponse, Map<String, Object>> {

    /**
     * Filled once in the constructor and returned itself, not copied. Anything that changes this
     * map after construction changes what getBody hands out.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public MakePurchaseRequest(WhoAmI whoAmI,
            Long cityId,
            Long purchaseOptionId,
            String promoCode,
            ViaLatLng currentLocation,
            CreditCardDetailsInit paymentDetails,
            ResponseListener<MakePurchaseResponse> responseListener,
            ErrorListener errorListener) {
        super(MakePurchaseResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("city_id", cityId);
        body.put("purchase_option_id", purchaseOptionId);
        // promoCode is put even when it is null, so the key is present with a null value rather
        // than left out.
        body.put("promo_code", promoCode);
        body.put("current_location", currentLocation);
        body.put("payment_details", paymentDetails);
    }

    @Override
    protected String getPath() {
        return "/payment/purchase";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
