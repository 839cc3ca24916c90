/*
 * Joining helper shared by the country address builders.
 */
package via.rider.util.address.builder.builders;

import android.text.TextUtils;

final class BuilderUtils {

    private BuilderUtils() {
    }

    /**
     * Joins the non-empty parts with the separator.
     */
    static String join(String separator, String... parts) {
        // Null and empty parts are skipped, and the separator goes only between kept parts. For
        // example, join(" ", null, "Main St") gives "Main St".
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(part.trim());
        }
        return builder.toString();
    }
}
