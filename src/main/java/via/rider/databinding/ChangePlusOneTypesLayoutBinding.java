/*
 * Holds the six views of the passenger and item types sheet, resolved by the subclass and passed
 * into the constructor. It also holds the view model variable that the subclass's setter stores.
 * Callers use the public view fields directly, and mViewModel is a LiveData wrapper around an
 * AddressesViewModel rather than the model itself.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import com.airbnb.lottie.LottieAnimationView;

import via.rider.components.SizeAdjustingTextView;
import via.rider.components.passengers.ChangePlusOneTypesBottomView;
import via.rider.viewmodel.AddressesViewModel;

/**
 * Views and view model of the passenger and item types sheet (change_plus_one_types_layout);
 * ChangePlusOneTypesLayoutBindingImpl binds them.
 */
public abstract class ChangePlusOneTypesLayoutBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout changePlusOneTypesMain;
    @NonNull
    public final LinearLayout collapsedTopLayout;
    @NonNull
    public final LottieAnimationView loadingAnimation;
    @NonNull
    public final ChangePlusOneTypesBottomView passengerTypesView;
    @NonNull
    public final NestedScrollView svMain;
    @NonNull
    public final SizeAdjustingTextView titleText;

    @Bindable
    protected MutableLiveData<AddressesViewModel> mViewModel;

    /**
     * _localFieldCount is how many observable fields the subclass tracks; the subclass passes 0.
     */
    protected ChangePlusOneTypesLayoutBinding(Object _bindingComponent, View _root, int
            _localFieldCount, RelativeLayout changePlusOneTypesMain, LinearLayout
            collapsedTopLayout, LottieAnimationView loadingAnimation, ChangePlusOneTypesBottomView
            passengerTypesView, NestedScrollView svMain, SizeAdjustingTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.changePlusOneTypesMain = changePlusOneTypesMain;
        this.collapsedTopLayout = collapsedTopLayout;
        this.loadingAnimation = loadingAnimation;
        this.passengerTypesView = passengerTypesView;
        this.svMain = svMain;
        this.titleText = titleText;
    }

    /**
     * Takes the LiveData holder itself, so callers pass the holder, not its current value.
     */
    public abstract void setViewModel(@Nullable MutableLiveData<AddressesViewModel> viewModel);
}
