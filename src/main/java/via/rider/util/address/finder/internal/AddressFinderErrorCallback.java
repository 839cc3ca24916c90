/*
 * Called with the failure when an address lookup does not succeed.
 */
package via.rider.util.address.finder.internal;

public interface AddressFinderErrorCallback {

    void onError(Throwable error);
}
