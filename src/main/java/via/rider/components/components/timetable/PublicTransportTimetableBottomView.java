/*
 * Inflates the shared map_screen_view_container layout through BaseView and overrides no binding
 * hook, so it adds no behaviour of its own. Each constructor chains down to the one that takes a
 * style attribute, with null attributes and 0 as the defaults.
 */
package via.rider.components.components.timetable;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import isleofman.rider.R;

import via.rider.viewmodel.IdleViewModel;
import via.smvvm.BaseView;

/**
 * The bottom sheet of the public transport timetable on the map screen; the map layout binds its
 * visibility.
 */
public class PublicTransportTimetableBottomView extends BaseView<ViewDataBinding, IdleViewModel> {

    public PublicTransportTimetableBottomView(Context context) {
        this(context, null);
    }

    public PublicTransportTimetableBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublicTransportTimetableBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        // This is the same container layout that the expense code notice fills with its text.
        return R.layout.map_screen_view_container;
    }
}
