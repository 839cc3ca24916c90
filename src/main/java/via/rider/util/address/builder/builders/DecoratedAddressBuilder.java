package via.rider.util.address.builder.builders;

import android.location.Address;

import via.rider.util.address.builder.AddressBuilder;

/**
 * Puts the premise (building name) before the address built by the wrapped builder.
 */
public class DecoratedAddressBuilder implements AddressBuilder {

    private final AddressBuilder builder;

    public DecoratedAddressBuilder(AddressBuilder builder) {
        this.builder = builder;
    }

    @Override
    public String build(Address address) {
        return BuilderUtils.join(", ", address.getPremises(), builder.build(address));
    }
}
