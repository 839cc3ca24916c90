/*
 * Builds the request for the passengers-types path. The body is a PassengersTypesRequestBody made
 * once in the constructor from who-am-i, city and client details. getBody returns that same object
 * every time.
 */
package via.rider.frontend.request;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.PassengersTypesRequestBody;
import via.rider.frontend.response.GetPassengersTypesResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Gets the passenger and item types a rider can add to a ride (plus ones).
 */
public class GetPassengersTypesRequest extends RiderBaseRequest<GetPassengersTypesResponse, PassengersTypesRequestBody> {

    private final PassengersTypesRequestBody body;

    public GetPassengersTypesRequest(WhoAmI whoAmI,
            Long cityId,
            ClientInfo clientDetails,
            ResponseListener<GetPassengersTypesResponse> responseListener,
            ErrorListener errorListener) {
        // The base constructor receives GetPassengersTypesResponse and the listeners before the
        // body is made, because Java puts the super call first.
        super(GetPassengersTypesResponse.class, responseListener, errorListener);
        body = new PassengersTypesRequestBody(whoAmI, cityId, clientDetails);
    }

    @Override
    protected String getPath() {
        return "/ride/passengers_types";
    }

    @Override
    protected PassengersTypesRequestBody getBody() {
        return body;
    }
}
