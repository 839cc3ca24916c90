/*
 * Declares the viewHelper variable of the vehicle status bubble layout; the concrete binding
 * implements the setter and turns the helper's values into view state.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import via.rider.viewmodel.TripVehicleViewHelper;

/**
 * The view helper of the vehicle's live-status bubble (bubble_live_eta_window);
 * BubbleLiveEtaWindowBindingImpl binds it.
 */
public abstract class BubbleLiveEtaWindowBinding extends ViewDataBinding {

    @Bindable
    protected TripVehicleViewHelper mViewHelper;

    protected BubbleLiveEtaWindowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Accepts null, which the implementation treats as having no helper values to show.
     */
    public abstract void setViewHelper(@Nullable TripVehicleViewHelper viewHelper);
}
