/*
 * Declares the view-model slot of the help-button layout and leaves storing it to the concrete
 * binding. No view field is exposed; TripSupportButtonBindingImpl keeps the root FrameLayout
 * privately.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.viewmodel.InfoViewsViewModel;

/**
 * Views and view model of the map's help button (trip_support_button_layout_new);
 * TripSupportButtonBindingImpl binds them.
 */
public abstract class TripSupportButtonBinding extends ViewDataBinding {

    @Bindable
    protected MutableLiveData<InfoViewsViewModel> mViewModel;

    /**
     * Passes no view handles, only the count of watched observables.
     */
    protected TripSupportButtonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable MutableLiveData<InfoViewsViewModel> viewModel);
}
