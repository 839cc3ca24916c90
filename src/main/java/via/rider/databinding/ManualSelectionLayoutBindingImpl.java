/*
 * Concrete binding for the manual selection screen. mapBindings gathers the root and seven views
 * with ids into an eight-slot array. The private constructor hands those slots to the base
 * constructor in parameter order. A dirty-flag word only tracks whether a rebind is pending, and
 * executeBindings touches no view.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import isleofman.rider.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.viewmodel.AddressesViewModel;

/**
 * Binding of manual_selection_layout. The layout reads no property of the view model, so the
 * setter only keeps it and there is nothing to rebind.
 */
public class ManualSelectionLayoutBindingImpl extends ManualSelectionLayoutBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a slot index. For example, tvTitle goes to slot 7, which the constructor
        // casts to CustomTextView and passes as the last view. Slot 0 is the root, so the root
        // plus indexes 1 to 7 need the array size 8 used below.
        sViewsWithIds.put(R.id.btnClose, 1);
        sViewsWithIds.put(R.id.btnGotIt, 2);
        sViewsWithIds.put(R.id.rvManualSelections, 3);
        sViewsWithIds.put(R.id.tvDescription, 4);
        sViewsWithIds.put(R.id.tvHeader, 5);
        sViewsWithIds.put(R.id.tvSubtitle, 6);
        sViewsWithIds.put(R.id.tvTitle, 7);
    }

    // dirty flags, -1 marks every binding as stale
    private long mDirtyFlags = -1L;

    public ManualSelectionLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ManualSelectionLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot 0 goes to the manualSelectionMain parameter, which is third, not first. The
        // argument order must follow the base constructor's parameters, not the slot numbers.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (CustomButton) bindings[2]
            , (LinearLayout) bindings[0]
            , (RecyclerView) bindings[3]
            , (CustomTextView) bindings[4]
            , (CustomTextView) bindings[5]
            , (CustomTextView) bindings[6]
            , (CustomTextView) bindings[7]
            );
        // manualSelectionMain is the root, so this clears the root's tag once mapping is done,
        // before setRootTag stores this binding on it.
        this.manualSelectionMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1 with just 0x2, so hasPendingBindings stays true until
            // executeBindings runs.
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
        // Only id 14 is accepted, and for it the value must be a MutableLiveData or the cast
        // throws ClassCastException. Other ids return false.
        if (14 == variableId) {
            setViewModel((MutableLiveData<AddressesViewModel>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MutableLiveData<AddressesViewModel> viewModel) {
        // Stores the value only; no flag is set and no rebind is requested.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observed field exists whose change could
        // require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
