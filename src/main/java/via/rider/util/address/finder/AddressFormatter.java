package via.rider.util.address.finder;

import via.rider.model.AddressType;

/**
 * Gives the address text currently shown for an address type.
 */
public interface AddressFormatter {

    String format(AddressType addressType);
}
