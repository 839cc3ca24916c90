package via.rider.util.address.builder.builders;

import android.location.Address;

import via.rider.util.address.builder.AddressBuilder;

/**
 * From the larger area to the smaller, without spaces: ward, district, block number.
 */
public class JapanAddressBuilder implements AddressBuilder {

    @Override
    public String build(Address address) {
        return BuilderUtils.join("", address.getLocality(), address.getSubLocality(),
                address.getThoroughfare(), address.getSubThoroughfare());
    }
}
