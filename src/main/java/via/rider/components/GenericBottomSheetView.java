package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The container of the map screen's generic bottom sheet.
 */
public class GenericBottomSheetView extends FrameLayout {

    public GenericBottomSheetView(Context context) {
        super(context);
    }

    public GenericBottomSheetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GenericBottomSheetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
