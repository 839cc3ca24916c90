/*
 * A BaseView typed with the generic ViewDataBinding and IdleViewModel whose only own decision is
 * its layout resource; all three constructors lead into the three-argument base constructor.
 */
package via.rider.components.ticket;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import isleofman.rider.R;

import via.rider.viewmodel.IdleViewModel;
import via.smvvm.BaseView;

/**
 * The map screen's toggle that opens the rider's tickets; the map layout binds its visibility.
 */
public class TicketToggleButtonNew extends BaseView<ViewDataBinding, IdleViewModel> {

    public TicketToggleButtonNew(Context context) {
        this(context, null);
    }

    public TicketToggleButtonNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketToggleButtonNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        // The layout named here is the map screen's view container.
        return R.layout.map_screen_view_container;
    }
}
