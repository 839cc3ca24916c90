/*
 * Picks an address-formatting builder for a country. CountryMatcher decides which country group
 * applies, and the platform config may wrap the chosen builder so that premise details come before
 * the address.
 */
package via.rider.util.address.builder;

import org.jetbrains.annotations.NotNull;

import via.rider.managers.PlatformConfigManager;
import via.rider.util.address.builder.builders.EuropeAddressBuilder;
import via.rider.util.address.builder.builders.MiddleEastAddressBuilder;
import via.rider.util.address.builder.builders.DecoratedAddressBuilder;
import via.rider.util.address.builder.builders.JapanAddressBuilder;
import via.rider.util.address.builder.builders.DefaultAddressBuilder;

public class AddressBuilderFactory {

    /**
     * Each constant carries the two-letter country code returned by getIso.
     */
    public enum Country {
        Austria("AT"),
        Brazil("BR"),
        Germany("DE"),
        Israel("IL"),
        Indonesia("ID"),
        Japan("JP"),
        Saudi("SA"),
        Dubai("AE");

        private final String iso;

        Country(String iso) {
            this.iso = iso;
        }

        public String getIso() {
            return iso;
        }
    }

    /**
     * The checks run in order, and the first match wins, so Japan is tested before the European
     * and Middle East groups. Any country not listed gets DefaultAddressBuilder.
     */
    @NotNull
    private static AddressBuilder createCountryBuilder(CountryMatcher countryMatcher) {
        if (countryMatcher.matches(Country.Japan)) {
            return new JapanAddressBuilder();
        } else if (countryMatcher.matches(Country.Germany, Country.Israel, Country.Indonesia, Country.Brazil, Country.Austria)) {
            return new EuropeAddressBuilder();
        } else if (countryMatcher.matches(Country.Saudi, Country.Dubai)) {
            return new MiddleEastAddressBuilder();
        } else {
            return new DefaultAddressBuilder();
        }
    }

    public static AddressBuilder create(CountryMatcher countryMatcher) {
        AddressBuilder builder = createCountryBuilder(countryMatcher);

        // The decorator wraps whichever country builder was chosen, so the country formatting
        // still applies underneath it.
        return PlatformConfigManager.PickupDropoffConfig.shouldShowPremiseBeforeAddress() ?
                new DecoratedAddressBuilder(builder) :
                builder;
    }
}
