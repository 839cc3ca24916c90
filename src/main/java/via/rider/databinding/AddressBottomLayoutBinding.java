/*
 * Base class of the address bottom sheet binding: two final view references and a bindable
 * view-model holder, filled in by a generated subclass through the protected constructor.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.GenericBottomSheetView;
import via.rider.components.passengers.ChangePlusOneTypesView;
import via.rider.viewmodel.AddressesViewModel;

/**
 * Views and view model of the address bottom view: the bottom sheet that hosts the pickup/dropoff,
 * passengers, POI and manual-selection views (address_bottom_layout);
 * AddressBottomLayoutBindingImpl binds them.
 */
public abstract class AddressBottomLayoutBinding extends ViewDataBinding {
    @NonNull
    public final GenericBottomSheetView bsAddressBottomSheet;
    @NonNull
    public final ChangePlusOneTypesView changePlusOneTypesView;

    /**
     * Holds the LiveData wrapper, not the model itself; callers pass the wrapper to setViewModel.
     */
    @Bindable
    protected MutableLiveData<AddressesViewModel> mViewModel;

    /**
     * Arguments arrive in field order: the bottom sheet first, then the passenger-types view.
     */
    protected AddressBottomLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            GenericBottomSheetView bsAddressBottomSheet, ChangePlusOneTypesView
            changePlusOneTypesView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bsAddressBottomSheet = bsAddressBottomSheet;
        this.changePlusOneTypesView = changePlusOneTypesView;
    }

    /**
     * May be null; the subclass decides whether setting it triggers a rebind.
     */
    public abstract void setViewModel(@Nullable MutableLiveData<AddressesViewModel> viewModel);
}
