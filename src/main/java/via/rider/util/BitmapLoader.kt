package via.rider.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.LayerDrawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Draws two-colour marker drawables into bitmaps. The first colour tints the outer layer, the
 * second the inner one; a drawable with a single layer takes the first colour. Bitmaps are kept
 * per drawable and colour pair.
 */
class BitmapLoader(private val context: Context) {

    private val cache = HashMap<Triple<Int, Int, Int>, Bitmap>()

    /**
     * Null when the drawable cannot be loaded or has no size.
     */
    fun loadBitmap(@DrawableRes drawableRes: Int, @ColorInt outerColor: Int, @ColorInt innerColor: Int): Bitmap? {
        val key = Triple(drawableRes, outerColor, innerColor)
        cache[key]?.let { return it }

        val drawable = ContextCompat.getDrawable(context, drawableRes)?.mutate() ?: return null
        if (drawable is LayerDrawable && drawable.numberOfLayers > 1) {
            DrawableCompat.setTint(drawable.getDrawable(0).mutate(), outerColor)
            DrawableCompat.setTint(drawable.getDrawable(1).mutate(), innerColor)
        } else {
            DrawableCompat.setTint(drawable, outerColor)
        }
        if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) return null

        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        cache[key] = bitmap
        return bitmap
    }
}
