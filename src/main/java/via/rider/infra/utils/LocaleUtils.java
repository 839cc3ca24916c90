package via.rider.infra.utils;

import android.content.Context;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

public class LocaleUtils {

    /**
     * The first locale of the context's configuration as sent to the server, e.g. "en_US".
     */
    public static String getLocale(Context context) {
        Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        return (locale != null ? locale : Locale.getDefault()).toString();
    }
}
