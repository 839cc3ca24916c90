package via.rider.util;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.StringRes;

import java.util.HashMap;
import java.util.Map;

import via.rider.infra.logging.ViaLogger;

/**
 * Typefaces by the names that the typeface_* strings hold: a font file in the assets (a name
 * ending in .ttf or .otf) or a system family such as "sans-serif-medium". Each is created once.
 */
public class TypefaceUtils {

    private static final ViaLogger logger = ViaLogger.getLogger(TypefaceUtils.class);
    private static final Map<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(Context context, @StringRes int nameRes) {
        return getTypeface(context, context.getString(nameRes));
    }

    public static synchronized Typeface getTypeface(Context context, String name) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            typeface = create(context, name);
            cache.put(name, typeface);
        }
        return typeface;
    }

    private static Typeface create(Context context, String name) {
        if (name.endsWith(".ttf") || name.endsWith(".otf")) {
            try {
                return Typeface.createFromAsset(context.getAssets(), name);
            } catch (RuntimeException e) {
                logger.warning("Font " + name + " not found, using the default");
                return Typeface.DEFAULT;
            }
        }
        return Typeface.create(name, Typeface.NORMAL);
    }
}
