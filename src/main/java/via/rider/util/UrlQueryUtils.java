/*
 * Turns an OkHttp URL's query parameters into a name-to-value map, keeping only the first value
 * when a name repeats. For example, ?a=1&a=2 gives a → "1".
 */
package via.rider.util;

import java.util.HashMap;
import java.util.Set;

import okhttp3.HttpUrl;

public class UrlQueryUtils {
    public static HashMap<String, Object> toQueryMap(HttpUrl httpUrl) {
        HashMap<String, Object> queryMap = new HashMap<>();
        Set<String> queryParameterNames = httpUrl.queryParameterNames();
        for (String name : queryParameterNames) {
            // The value is null for a parameter with no '=', such as ?flag, and the map stores
            // that null.
            String readonly = httpUrl.queryParameterValues(name).get(0);
            queryMap.put(name, readonly);
        }
        return queryMap;
    }
}
