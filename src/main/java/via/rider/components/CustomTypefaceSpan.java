/*
 * Sets a fixed typeface on the paint both when text is measured and when it is drawn, so widths
 * and rendering agree, and simulates bold or italic when the text's current style asks for one the
 * new typeface does not have.
 */
package via.rider.components;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

/**
 * Draws the spanned text in the given typeface, keeping the style bits the typeface lacks.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private static void applyTypeface(Paint paint, Typeface typeface) {
        // With a null typeface the paint is left as it was.
        if (typeface == null) {
            return;
        }
        Typeface old = paint.getTypeface();
        // A paint without a typeface counts as style 0 (normal), so nothing is faked.
        int oldStyle = old != null ? old.getStyle() : 0;
        // Style bits the paint has but the new typeface lacks: for example current BOLD_ITALIC (3)
        // against an ITALIC (2) typeface gives 3 & ~2 = 1, so only bold is faked.
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            // A negative skew slants the glyphs to the right, imitating italic.
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
