/*
 * Receives a single looked-up address as an AddressEntity.
 */
package via.rider.interfaces;

import via.rider.model.AddressEntity;

public interface AddressCallback {
    void onAddress(AddressEntity address);
}
