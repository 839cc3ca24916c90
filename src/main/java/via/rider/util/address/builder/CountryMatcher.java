package via.rider.util.address.builder;

/**
 * Tells whether the current country is one of the given ones.
 */
public interface CountryMatcher {

    boolean matches(AddressBuilderFactory.Country... countries);
}
