package via.rider.components.ticket;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The map screen's toggle that opens the rider's tickets.
 */
public class TicketToggleButtonNew extends FrameLayout {

    public TicketToggleButtonNew(Context context) {
        super(context);
    }

    public TicketToggleButtonNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TicketToggleButtonNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
