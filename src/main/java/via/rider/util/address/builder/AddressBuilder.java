package via.rider.util.address.builder;

import android.location.Address;

/**
 * Builds the short display line of a geocoded address in the order used by a country.
 */
public interface AddressBuilder {

    String build(Address address);
}
