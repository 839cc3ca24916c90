package via.rider.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;
import java.util.MissingResourceException;

import via.rider.configurations.Country;
import via.rider.managers.PlatformConfigManager;

/**
 * Countries for the phone fields (name, ISO code, dial code and flag) and the phone number
 * formats, through libphonenumber.
 */
public class CountryUtils {

    /**
     * The country the app serves, as configured for the platform.
     */
    public static Country getDefaultCountry(Context context) {
        return PlatformConfigManager.LocationConfig.getCountry();
    }

    /**
     * The country the device is in: the SIM's, else the network's, else the locale's.
     */
    public static Country getCurrentCountry(Context context) {
        String iso = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            iso = telephonyManager.getSimCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = telephonyManager.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return getCountryByIso(context, iso);
    }

    /**
     * By two-letter ISO code ("US"); the default country when the code is unknown.
     */
    public static Country getCountryByIso(Context context, String iso) {
        if (TextUtils.isEmpty(iso)) {
            return getDefaultCountry(context);
        }
        String region = iso.toUpperCase(Locale.US);
        int dialCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region);
        if (dialCode == 0) {
            return getDefaultCountry(context);
        }
        Country country = new Country(new Locale("", region).getDisplayCountry(), region, "+" + dialCode,
                region.toLowerCase(Locale.US) + "_flag");
        country.setFlagResId(context.getResources().getIdentifier(country.getIconName(), "mipmap", context.getPackageName()));
        return country;
    }

    public static Country getCountryByIsoCode(Context context, String iso) {
        return getCountryByIso(context, iso);
    }

    /**
     * By three-letter ISO code ("USA").
     */
    public static Country getCountryByCode(Context context, String iso3) {
        for (String iso : Locale.getISOCountries()) {
            try {
                if (new Locale("", iso).getISO3Country().equalsIgnoreCase(iso3)) {
                    return getCountryByIso(context, iso);
                }
            } catch (MissingResourceException ignored) {
            }
        }
        return getDefaultCountry(context);
    }

    public static Country getCountry(Context context, String iso3) {
        return getCountryByCode(context, iso3);
    }

    /**
     * By dial code ("+1"); a code that several countries share gives the main one (US for +1).
     */
    public static Country getCountryByPhoneCode(Context context, String phoneCode) {
        int dialCode;
        try {
            dialCode = Integer.parseInt(phoneCode.replace("+", "").trim());
        } catch (NumberFormatException e) {
            return getDefaultCountry(context);
        }
        return getCountryByIso(context, PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(dialCode));
    }

    /**
     * The full number in E.164 form, as phone details hold it: "+1 415 555 0100" → "+14155550100".
     * Unparsable text is returned as is.
     */
    public static String formatPhoneNumber(String phoneNumber) {
        return format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
    }

    /**
     * "+1 (415) 555-0100" → "+14155550100". Unparsable text is returned as is.
     */
    public static String toE164Format(String phoneNumber) {
        return format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
    }

    public static String normalizePhoneNumber(String phoneNumber) {
        return toE164Format(phoneNumber);
    }

    /**
     * The digits of a local number, as the phone field holds them: " 555-010-0199" →
     * "5550100199". The field's formatter groups them for display.
     */
    public static String formatLocalNumber(String phoneNumber) {
        return phoneNumber == null ? "" : PhoneNumberUtil.normalizeDigitsOnly(phoneNumber);
    }

    private static String format(String phoneNumber, PhoneNumberUtil.PhoneNumberFormat format) {
        Phonenumber.PhoneNumber number = parse(phoneNumber);
        return number != null ? PhoneNumberUtil.getInstance().format(number, format) : phoneNumber;
    }

    private static Phonenumber.PhoneNumber parse(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        String text = phoneNumber.trim();
        try {
            return PhoneNumberUtil.getInstance().parse(text.startsWith("+") ? text : "+" + text, null);
        } catch (NumberParseException e) {
            return null;
        }
    }
}
