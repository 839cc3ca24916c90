/*
 * Adds nothing to DrawerLayout: each of its three constructors passes its arguments straight
 * through. It therefore behaves as the stock drawer layout wherever it is inflated.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The drawer layout of the map screen.
 */
public class ViaDrawerLayout extends DrawerLayout {

    public ViaDrawerLayout(Context context) {
        super(context);
    }

    public ViaDrawerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViaDrawerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
