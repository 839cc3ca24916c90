package via.rider.util.address.trimmer;

import java.util.Locale;

import via.rider.managers.PlatformConfigManager;

/**
 * Simple factory to support different behaviors of address trimmers per backend configurations
 */
public class AddressTrimmerFactory {

    /**
     * @return DefaultAddressTrimmer for any locale other then Japanese and
     * JapaneseAddressTrimmer for Japanese locale and PlatformConfig
     * with Japanese country code
     */
    public static AddressTrimmer create() {
        String isoLanguage3 = Locale.getDefault().getISO3Language();
        String isoCode2 = PlatformConfigManager.LocationConfig.getCountry()
                .getIso();
        // Both conditions must hold: a Japanese device language with a non-JP platform country, or
        // the reverse, still gets the default trimmer. Comparisons are case-sensitive.
        if (isoLanguage3.contentEquals("jpn") && isoCode2.contentEquals("JP")) {
            return new JapaneseAddressTrimmer();
        } else {
            return new DefaultAddressTrimmer();
        }
    }

}
