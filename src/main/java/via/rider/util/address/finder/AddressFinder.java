package via.rider.util.address.finder;

import android.content.Context;

import via.rider.util.address.finder.internal.AddressFinderCallback;
import via.rider.util.address.finder.internal.AddressFinderErrorCallback;
import via.rider.util.address.finder.internal.BaseAddressFinder;
import via.rider.util.address.finder.internal.google.GoogleAddressFinder;

/**
 * Finds the address of a point through the geocoding finder.
 */
public class AddressFinder {

    private final Context context;
    private final AddressFinderOptions options;
    private final BaseAddressFinder finder;

    public AddressFinder(Context context, AddressFinderOptions options) {
        this.context = context;
        this.options = options;
        this.finder = new GoogleAddressFinder(context, options);
    }

    /**
     * A new lookup cancels the one still running from an earlier call.
     */
    public void find(AddressFinderRequest request, AddressFinderCallback callback, AddressFinderErrorCallback errorCallback) {
        finder.find(request, callback, errorCallback, false);
    }

    /**
     * A lookup of its own that runs beside the others, for lists that resolve several points.
     */
    public void findAddress(AddressFinderRequest request, AddressFinderCallback callback, AddressFinderErrorCallback errorCallback) {
        new GoogleAddressFinder(context, options).find(request, callback, errorCallback, false);
    }
}
