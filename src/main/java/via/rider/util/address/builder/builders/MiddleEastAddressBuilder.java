package via.rider.util.address.builder.builders;

import android.location.Address;

import via.rider.util.address.builder.AddressBuilder;

/**
 * Streets are often unnumbered: the street with its district, "King Fahd Rd, Al Olaya".
 */
public class MiddleEastAddressBuilder implements AddressBuilder {

    @Override
    public String build(Address address) {
        return BuilderUtils.join(", ",
                BuilderUtils.join(" ", address.getThoroughfare(), address.getSubThoroughfare()),
                address.getSubLocality());
    }
}
