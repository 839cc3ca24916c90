package via.rider.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.List;
import java.util.Locale;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTypefaceSpan;
import via.rider.infra.logging.ViaLogger;

/**
 * Text helpers for ids and for the texts of lists and details screens.
 */
public class IdFormatter {

    private static final ViaLogger logger = ViaLogger.getLogger(IdFormatter.class);

    /**
     * An id as text; a placeholder text passes unchanged.
     */
    public static String format(Object id) {
        return String.valueOf(id);
    }

    /**
     * Case- and accent-insensitive: "Café" contains "cafe". Null text never matches.
     */
    public static boolean containsQuery(String text, String query) {
        if (text == null || query == null) {
            return false;
        }
        return fold(text).contains(fold(query));
    }

    /**
     * The text in the regular typeface, and each of the highlights (first occurrence) in the
     * highlight typeface. Highlights that are empty or not found are skipped.
     */
    public static CharSequence highlightText(Context context, String text, List<String> highlights,
                                             @StringRes int regularTypeface, @StringRes int highlightTypeface) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new CustomTypefaceSpan(TypefaceUtils.getTypeface(context, regularTypeface)),
                0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (highlights != null) {
            for (String highlight : highlights) {
                int start = TextUtils.isEmpty(highlight) ? -1 : text.indexOf(highlight);
                if (start >= 0) {
                    spannable.setSpan(new CustomTypefaceSpan(TypefaceUtils.getTypeface(context, highlightTypeface)),
                            start, start + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }

    /**
     * A raw resource as UTF-8 text; null when it can't be read.
     */
    public static String readRawResource(@RawRes int resId) {
        try (InputStream input = ViaRiderApplication.getInstance().getResources().openRawResource(resId)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return output.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            logger.error("Could not read raw resource " + resId, e);
            return null;
        }
    }

    private static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "")
                .toLowerCase(Locale.getDefault());
    }
}
