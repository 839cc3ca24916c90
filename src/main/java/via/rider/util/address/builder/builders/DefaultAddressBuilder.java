/*
 * Builds the line as house number then street, joined by a space. Without a number it is the
 * street alone, for example "Main St".
 */
package via.rider.util.address.builder.builders;

import android.location.Address;

import via.rider.util.address.builder.AddressBuilder;

/**
 * House number before the street: "5 Main St".
 */
public class DefaultAddressBuilder implements AddressBuilder {

    @Override
    public String build(Address address) {
        return BuilderUtils.join(" ", address.getSubThoroughfare(), address.getThoroughfare());
    }
}
