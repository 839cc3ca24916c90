/*
 * Generated implementation that maps the root RelativeLayout and two child views of
 * address_bottom_layout into array slots. It hands the children to the base constructor and keeps
 * the root itself. The dirty flags only track pending work: invalidateAll sets them,
 * executeBindings clears them, and no view-model value ever reaches a view.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import isleofman.rider.R;

import via.rider.components.GenericBottomSheetView;
import via.rider.components.passengers.ChangePlusOneTypesView;
import via.rider.viewmodel.AddressesViewModel;

/**
 * Binding of address_bottom_layout. The layout reads no property of the view model, so the setter
 * only keeps it and there is nothing to rebind.
 */
public class AddressBottomLayoutBindingImpl extends AddressBottomLayoutBinding {
    /**
     * There are no included layouts, so mapBindings resolves every slot from view ids alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root; these ids map to slots 1 and 2, matching the casts in the private
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bsAddressBottomSheet, 1);
        sViewsWithIds.put(R.id.changePlusOneTypesView, 2);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    // dirty flags, -1 marks every binding as stale
    private long mDirtyFlags = -1L;

    public AddressBottomLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Three slots: the root plus the two id-mapped views.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AddressBottomLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Zero local fields are observed, which is why onFieldChange never has work to do.
        super(bindingComponent, root, 0
            , (GenericBottomSheetView) bindings[1]
            , (ChangePlusOneTypesView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the tag that inflation put on the root lets setRootTag store this binding
        // there, so the binding can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a pending rebind, and hasPendingBindings reads exactly that.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (14 == variableId) {
            setViewModel((MutableLiveData<AddressesViewModel>) variable);
        } else {
            // Other ids report false, so the caller learns this layout has no such variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MutableLiveData<AddressesViewModel> viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flags; with no bound expressions, nothing else runs.
            mDirtyFlags = 0;
        }
    }
}
