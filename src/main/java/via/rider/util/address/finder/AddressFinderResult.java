/*
 * Wraps the address entity a lookup produced. getAddress and getAddressEntity return the same
 * object, and the string constructor first wraps the text in a new AddressEntity.
 */
package via.rider.util.address.finder;

import via.rider.model.AddressEntity;

public class AddressFinderResult {

    private final AddressEntity addressEntity;

    public AddressFinderResult(String address) {
        this(new AddressEntity(address));
    }

    public AddressFinderResult(AddressEntity addressEntity) {
        this.addressEntity = addressEntity;
    }

    public AddressEntity getAddress() {
        return addressEntity;
    }

    public AddressEntity getAddressEntity() {
        return addressEntity;
    }

    @Override
    public String toString() {
        // A null entity prints as null instead of throwing.
        return "AddressFinderResult{address=" + (addressEntity != null ? addressEntity.getDefaultAddress() : null) + '}';
    }
}
