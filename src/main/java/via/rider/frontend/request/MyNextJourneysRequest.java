/*
 * Requests the rider's upcoming prescheduled rides for a city. The body carries only identity,
 * city and client details, and the answer is read as PrescheduledRecurringSeriesRidesResponse.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.PrescheduledRecurringSeriesRidesResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Lists the rider's upcoming prescheduled rides.
 */
public class MyNextJourneysRequest extends RiderBaseRequest<PrescheduledRecurringSeriesRidesResponse, Map<String, Object>> {

    /**
     * Filled once in the constructor and returned itself by getBody. Keys keep the order who_am_i,
     * city_id, client_details, and null arguments are kept as null values.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public MyNextJourneysRequest(WhoAmI whoAmI,
            Long cityId,
            ClientInfo clientDetails,
            ResponseListener<PrescheduledRecurringSeriesRidesResponse> responseListener,
            ErrorListener errorListener) {
        super(PrescheduledRecurringSeriesRidesResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("city_id", cityId);
        body.put("client_details", clientDetails);
    }

    @Override
    protected String getPath() {
        return "/ride/preschedule/next";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
