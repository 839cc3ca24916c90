/*
 * Accepts a string only if OkHttp's HttpUrl.parse reads it as an http or https URL.
 */
package via.rider.util;

import okhttp3.HttpUrl;

public class UrlValidator {
    public static boolean isValidUrl(String url) {
        return HttpUrl.parse(url) != null;
    }
}
