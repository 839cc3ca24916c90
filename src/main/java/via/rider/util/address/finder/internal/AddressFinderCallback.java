/*
 * Called with the result when an address lookup succeeds.
 */
package via.rider.util.address.finder.internal;

import via.rider.util.address.finder.AddressFinderResult;

public interface AddressFinderCallback {

    void onResult(AddressFinderResult result);
}
