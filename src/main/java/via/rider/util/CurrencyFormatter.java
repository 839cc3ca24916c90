package via.rider.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Text helpers for amounts and server-provided strings.
 */
public class CurrencyFormatter {

    public static final CurrencyFormatter instance = new CurrencyFormatter();

    /**
     * An amount in cents written the locale's way, for a price shown beside its currency sign,
     * for example 2100 → "21.00".
     */
    public static String formatCents(long cents) {
        return String.format(Locale.getDefault(), "%.2f", cents / 100.0);
    }

    /**
     * An amount in cents in the currency of this ISO code (the server's), written the locale's
     * way, for example 2100 and "GBP" → "£21.00"; without a code, in the locale's currency.
     */
    public static String formatCents(long cents, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        if (!TextUtils.isEmpty(currencyCode)) {
            format.setCurrency(Currency.getInstance(currencyCode));
        }
        return format.format(cents / 100.0);
    }

    /**
     * Shows the text, or hides the view when there is none.
     */
    public static void setText(String text, TextView view) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * The string resource of that name, or "" when the app has none.
     */
    public static String getStringByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : "";
    }

    /**
     * Joins the entries as they are into an object literal, for example {"A":2,"B":1}. Keys and
     * values must already be written as JSON.
     */
    public static String convertMapToString(Map<String, String> map) {
        List<String> entries = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            entries.add(entry.getKey() + ":" + entry.getValue());
        }
        return "{" + TextUtils.join(",", entries) + "}";
    }

    /**
     * Shows server text that may carry simple HTML such as bold tags; null shows nothing.
     */
    public void formatText(TextView view, String text) {
        view.setText(text == null ? "" : HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT));
    }
}
