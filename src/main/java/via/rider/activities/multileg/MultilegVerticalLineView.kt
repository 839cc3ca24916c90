/*
 * Draws a straight vertical line down the middle of the view, used to join stops. Each property
 * setter stores the value and calls invalidate, so onDraw repaints with the new color or width.
 * The width is kept in dp and converted to pixels on every draw.
 */
package via.rider.activities.multileg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The vertical line that joins the stops of a line in the line details list.
 */
class MultilegVerticalLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Has a single value, so mode does not yet change drawing.
     */
    enum class LineMode {
        Default
    }

    /**
     * STROKE style with anti-aliasing gives a smooth line of the paint's stroke width.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    var lineColor: Int = Color.BLACK
        set(value) {
            field = value
            invalidate()
        }

    var mode: LineMode = LineMode.Default
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Width of the line in dp.
     */
    var strokeWidth: Float = 2f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = lineColor
        // dp to pixels: 2dp at density 3 gives a 6 px stroke.
        paint.strokeWidth = strokeWidth * resources.displayMetrics.density
        // Centred horizontally and spanning the full height, from top to bottom.
        val x = width / 2f
        canvas.drawLine(x, 0f, x, height.toFloat(), paint)
    }
}
