/*
 * Holds the shared machinery for address finders: subclasses implement find and call these helpers
 * to check connectivity, send a fixed fallback address, and drop outdated responses. Outdated
 * responses are detected by storing the newest accepted request time per AddressType. That map is
 * read and written only through synchronized methods.
 */
package via.rider.util.address.finder.internal;

import android.content.Context;

import isleofman.rider.R;

import java.util.HashMap;

import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.model.AddressType;
import via.rider.util.address.finder.AddressFinderRequest;
import via.rider.util.address.finder.AddressFinderResult;
import via.rider.util.address.finder.AddressFinderOptions;
import via.rider.util.MapUtils;

public abstract class BaseAddressFinder {

    protected static final ViaLogger logger = ViaLogger.getLogger(BaseAddressFinder.class);

    private final Context appContext;
    private final AddressFinderOptions finderConfig;

    /**
     * Maps each address type to the request time of the newest result accepted for that type; a
     * missing type counts as 0.
     */
    private HashMap<AddressType, Long> requestTimes = new HashMap<>();

    public BaseAddressFinder(Context context, AddressFinderOptions finderConfig) {
        this.appContext = context.getApplicationContext();
        this.finderConfig = finderConfig;
    }

    public abstract void find(AddressFinderRequest addressFinderRequest,
                              AddressFinderCallback addressFinderCallback,
                              AddressFinderErrorCallback errorCallback,
                              boolean onMoving);

    /**
     * Synchronized with storeRequestTime so that reads and writes of the map do not interleave.
     */
    private synchronized long getLastRequestTime(AddressType type) {
        return MapUtils.getOrDefault(requestTimes, type, 0L);
    }

    private synchronized void storeRequestTime(AddressFinderRequest request) {
        requestTimes.put(request.getAddressType(), request.getRequestTime());
    }

    /**
     * Sends a placeholder text chosen by address type. Dropoff and prescheduled dropoff share one
     * string. Any other type leaves result null, and the callback still receives that null.
     */
    protected void sendDefaultAddress(Context context, AddressFinderRequest request, AddressFinderCallback callback) {

        AddressFinderResult result = null;
        switch (request.getAddressType()) {
            case PICKUP:
                result = new AddressFinderResult(context.getString(R.string.pickup_default_address));
                break;
            case DROPOFF:
            case PRESCHEDULED_DROPOFF:
                result = new AddressFinderResult(context.getString(R.string.dropoff_default_address));
                break;
            case FAVORITE:
                result = new AddressFinderResult(context.getString(R.string.favorites_marker_location));
        }

        callback.onResult(result);
    }

    protected Context getAppContext() {
        return appContext;
    }

    /**
     * Reports "Network is unavailable" only when an error callback is given, but always returns
     * the connectivity state so the caller can stop.
     */
    protected boolean isConnectedOrReport(AddressFinderRequest request, AddressFinderErrorCallback errorCallback) {
        boolean isConnected = ConnectivityUtils.isConnected(appContext);
        if (!isConnected && errorCallback != null) {
            errorCallback.onError(new RuntimeException("Network is unavailable"));
        }
        return isConnected;
    }

    /**
     * Has effect only when the options ask to ignore outdated results. For example, if time 100 is
     * stored for PICKUP, a pickup response requested at 90 is dropped, while one requested at 120
     * is accepted and stores 120. Equal times are accepted. When the option is off, nothing is
     * stored, and this always returns false.
     */
    protected boolean shouldIgnoreResult(AddressFinderRequest request) {
        if (this.finderConfig.shouldIgnoreOutdatedResults()) {
            long lastRequestTime = getLastRequestTime(request.getAddressType());

            if (request.getRequestTime() < lastRequestTime) {
                logger.debug("shouldIgnoreResult: Dropping AddressFinder result that was requested at " + request.getRequestTime());
                return true;
            }
            storeRequestTime(request);
        }
        logger.debug("shouldIgnoreResult: AddressFinder should use the newest result");

        return false;
    }
}
