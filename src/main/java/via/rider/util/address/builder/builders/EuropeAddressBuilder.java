/*
 * Builds the line as street then house number, joined by a space. Without a number it is the
 * street alone.
 */
package via.rider.util.address.builder.builders;

import android.location.Address;

import via.rider.util.address.builder.AddressBuilder;

/**
 * Street before the house number: "Hauptstraße 5".
 */
public class EuropeAddressBuilder implements AddressBuilder {

    @Override
    public String build(Address address) {
        return BuilderUtils.join(" ", address.getThoroughfare(), address.getSubThoroughfare());
    }
}
