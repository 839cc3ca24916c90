package via.rider.frontend.request.google;

import android.net.Uri;

import via.rider.frontend.request.RiderBaseRequest;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * A call to a Google web API (geocoding, places, roads). It is sent as a GET to the app's server
 * address, under the API's own path.
 */
public abstract class GoogleRequest<T> {

    private final Class<T> responseClass;

    protected GoogleRequest(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    /**
     * The API's path and query, e.g. /maps/api/geocode/json?address=...&key=...
     */
    protected abstract Uri buildUri();

    public RiderBaseRequest<T, Void> createRequest(ResponseListener<T> responseListener, ErrorListener errorListener) {
        final String path = buildUri().toString();
        return new RiderBaseRequest<T, Void>(responseClass, responseListener, errorListener) {
            @Override
            protected String getPath() {
                return path;
            }

            @Override
            protected String getMethod() {
                return METHOD_GET;
            }
        };
    }
}
