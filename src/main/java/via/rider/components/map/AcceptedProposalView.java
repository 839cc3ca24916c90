/*
 * A FrameLayout subclass with no behaviour of its own. Each constructor passes straight to the
 * matching FrameLayout constructor, so attributes and style defaults are handled by FrameLayout.
 */
package via.rider.components.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The container of the accepted proposal's details on the map screen.
 */
public class AcceptedProposalView extends FrameLayout {

    public AcceptedProposalView(Context context) {
        super(context);
    }

    public AcceptedProposalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AcceptedProposalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
