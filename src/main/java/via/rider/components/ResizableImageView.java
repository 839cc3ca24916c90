/*
 * Overrides only measuring: once the drawable has a positive intrinsic width, the view uses the
 * full width from its width spec and computes the height from that width and the drawable's aspect
 * ratio; otherwise it falls back to the normal ImageView measuring.
 */
package via.rider.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that takes the full width it is given and a height that keeps the drawable's
 * aspect ratio.
 */
public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Drawables with no intrinsic size report -1, and a zero width would mean dividing by
        // zero, so both fall back to normal measuring.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The spec size is taken whatever its mode, and the height spec is ignored.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Multiplies before dividing and rounds up: width 301 with a 200x100 drawable gives 301 *
        // 100 / 200 = 150.5, so the height is 151.
        int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        setMeasuredDimension(width, height);
    }
}
