package via.rider.util.address;

import android.text.TextUtils;

import via.rider.util.address.trimmer.AddressTrimmerFactory;

/**
 * Formats an address string from the server for display.
 */
public class AddressFormatter {

    public static String formatAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        return AddressTrimmerFactory.create().trim(address.trim());
    }
}
