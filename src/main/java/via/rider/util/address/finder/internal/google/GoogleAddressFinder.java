/*
 * Resolves a request's text to an address through a Google geocode request and reports the result
 * through the callbacks. Only one request is kept in flight: each new find cancels the pending
 * one. The last OK result is cached so that calls made while the map is moving can reuse it
 * without a network call. Responses pass through the base class's outdated-result filter before
 * being used.
 */
package via.rider.util.address.finder.internal.google;

import android.content.Context;

import isleofman.rider.R;

import via.rider.frontend.entity.google.Status;
import via.rider.frontend.request.RiderBaseRequest;
import via.rider.frontend.request.google.GoogleAddressRequest;
import via.rider.frontend.response.GoogleGeocodeResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.model.AddressEntity;
import via.rider.util.address.finder.AddressFinderOptions;
import via.rider.util.address.finder.AddressFinderRequest;
import via.rider.util.address.finder.AddressFinderResult;
import via.rider.util.address.finder.internal.AddressFinderCallback;
import via.rider.util.address.finder.internal.AddressFinderErrorCallback;
import via.rider.util.address.finder.internal.BaseAddressFinder;

public class GoogleAddressFinder extends BaseAddressFinder {
    /**
     * Maps SDK key read from resources once and sent with every request.
     */
    private final String apiKey;
    /**
     * The request in flight, or null once a response or error has arrived.
     */
    private RiderBaseRequest pendingRequest;
    /**
     * The last OK result, reused for onMoving calls and cleared whenever a new request starts.
     */
    private AddressFinderResult lastResult;

    public GoogleAddressFinder(Context context, AddressFinderOptions config) {
        super(context, config);
        this.apiKey = context.getString(R.string.google_maps_sdk_api);
    }

    @Override
    public void find(AddressFinderRequest request,
            AddressFinderCallback addressFinderCallback,
            AddressFinderErrorCallback errorCallback,
            boolean onMoving) {

        // Without a connection, nothing is sent, and neither the cache nor the pending request
        // changes.
        if (!isConnectedOrReport(request, errorCallback)) {
            logger.warning("There's no internet connection" + request.getRequestTime());
            return;
        }

        // While moving, a cached result short-circuits the lookup. If there is no cache yet, a
        // real request is made even when onMoving is true.
        if (onMoving && (lastResult != null)) {
            addressFinderCallback.onResult(lastResult);
            return;
        }

        // Cancelling the previous request keeps a stale response from racing the new one.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        lastResult = null;
        pendingRequest =
                new GoogleAddressRequest(getAppContext(), request.getText(), apiKey)
                        .createRequest(
                                googleGeocodeResponse -> handleResponse(
                                        request, addressFinderCallback, errorCallback, googleGeocodeResponse
                                ),
                                apiError -> handleError(errorCallback, apiError)
                        );
        pendingRequest.send();
    }

    private void handleResponse(
            AddressFinderRequest request,
            AddressFinderCallback callback,
            AddressFinderErrorCallback errorCallback,
            GoogleGeocodeResponse googleGeocodeResponse) {
        // Cleared first, so that even an ignored response frees the slot for the next find.
        pendingRequest = null;
        if (shouldIgnoreResult(request)) {
            return;
        }

        Status status = googleGeocodeResponse.getStatus();
        AddressEntity addressEntity = null;

        // A null status skips the logging and falls into the non-OK branch below.
        if (status != null) {
            addressEntity = googleGeocodeResponse.getAddressEntity(request.getLocation());
            if (addressEntity != null) {
                logger.debug("GoogleAddressFinder Result " + status.name() + ": " + addressEntity.getDefaultAddress());
            } else {
                logger.debug("GoogleAddressFinder Result " + status.name() + ": null");
            }
        }

        // Only an OK status is cached and returned as a real result. Any other status sends the
        // type's default address (when the request has a type) and then also reports an error.
        if (status == Status.OK) {
            lastResult = new AddressFinderResult(addressEntity);
            callback.onResult(lastResult);
        } else {

            if (request.getAddressType() != null) {
                sendDefaultAddress(getAppContext(), request, callback);
            }

            if (errorCallback != null) {
                errorCallback.onError(GoogleStatusErrors.fromStatus(status));
            }
        }
    }

    /**
     * Transport errors clear the pending request but leave lastResult null, so the next onMoving
     * call goes to the network.
     */
    private void handleError(AddressFinderErrorCallback errorCallback, APIError apiError) {
        pendingRequest = null;
        if (errorCallback != null) {
            errorCallback.onError(apiError.fillInStackTrace());
        }
    }
}
