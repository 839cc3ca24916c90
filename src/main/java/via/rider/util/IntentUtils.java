package via.rider.util;

import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {

    /**
     * The intent's extras for logs, for example "{is_login=true, page=promo}"; "{}" without
     * extras.
     */
    public static String extrasToString(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null) {
            return "{}";
        }
        StringBuilder builder = new StringBuilder("{");
        for (String key : extras.keySet()) {
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append(key).append('=').append(extras.get(key));
        }
        return builder.append('}').toString();
    }
}
