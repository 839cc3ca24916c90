package via.rider.util.address.trimmer;

import java.util.regex.Pattern;

/**
 * Japanese addresses start with the country and the postal code ("日本、〒100-0005 東京都..."): both
 * are dropped.
 */
public class JapaneseAddressTrimmer implements AddressTrimmer {

    private static final Pattern COUNTRY_PREFIX = Pattern.compile("^\\s*(日本|Japan)[、,]?\\s*");
    private static final Pattern POSTAL_CODE = Pattern.compile("^〒?\\d{3}-\\d{4}\\s*");

    @Override
    public String trim(String address) {
        if (address == null) {
            return null;
        }
        String trimmed = COUNTRY_PREFIX.matcher(address).replaceFirst("");
        trimmed = POSTAL_CODE.matcher(trimmed).replaceFirst("");
        return trimmed.trim();
    }
}
