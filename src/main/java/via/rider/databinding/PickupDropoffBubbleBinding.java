/*
 * Declares a typed handle to the bubble layout's root container and a view-model slot for it. The
 * concrete subclass maps the layout, passes the container into the constructor, where it becomes
 * final, and implements setViewModel to store the value.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.viewmodel.FloatingPinViewModel;

/**
 * Views and view model of the bubble above the floating pin
 * (pickup_dropoff_floating_bubble_layout); PickupDropoffBubbleBindingImpl binds them.
 */
public abstract class PickupDropoffBubbleBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llPickupDropoffFloatingBubbleContainer;

    @Bindable
    protected MutableLiveData<FloatingPinViewModel> mViewModel;

    /**
     * _localFieldCount is the number of observable fields the subclass watches;
     * PickupDropoffBubbleBindingImpl passes 0.
     */
    protected PickupDropoffBubbleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout llPickupDropoffFloatingBubbleContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llPickupDropoffFloatingBubbleContainer = llPickupDropoffFloatingBubbleContainer;
    }

    public abstract void setViewModel(@Nullable MutableLiveData<FloatingPinViewModel> viewModel);
}
