/*
 * Abstract data-binding base for the floating pin layout. It keeps the pin ImageView, which the
 * subclass constructor passes in, and one @Bindable view model wrapped in MutableLiveData. Only
 * the subclass's setter assigns that view model.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.viewmodel.FloatingPinViewModel;

/**
 * Views and view model of the floating map pin (layout_floating_pin_view);
 * FloatingPinViewBindingImpl binds them.
 */
public abstract class FloatingPinViewBinding extends ViewDataBinding {
    @NonNull
    public final ImageView markerPin;

    /**
     * Starts null and stays null until setViewModel runs. It is protected so that the subclass
     * setter can write it.
     */
    @Bindable
    protected MutableLiveData<FloatingPinViewModel> mViewModel;

    protected FloatingPinViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView markerPin) {
        super(_bindingComponent, _root, _localFieldCount);
        this.markerPin = markerPin;
    }

    public abstract void setViewModel(@Nullable MutableLiveData<FloatingPinViewModel> viewModel);
}
