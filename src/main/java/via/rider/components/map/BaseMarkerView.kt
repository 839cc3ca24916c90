package via.rider.components.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

/**
 * A view drawn into a bitmap for a map marker: it inflates its layout and finds its views when
 * built.
 */
abstract class BaseMarkerView(context: Context) : FrameLayout(context) {

    init {
        View.inflate(context, getLayoutId(), this)
        bindViews()
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun bindViews()

    /**
     * The view at its natural size, drawn now.
     */
    val bitmap: Bitmap
        get() {
            val spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            measure(spec, spec)
            layout(0, 0, measuredWidth, measuredHeight)
            val bitmap = Bitmap.createBitmap(measuredWidth.coerceAtLeast(1), measuredHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            draw(Canvas(bitmap))
            return bitmap
        }
}
