/*
 * Resolves the types sheet's views for the base class and accepts a view model, but binds nothing
 * from it. setViewModel only stores the reference and executeBindings only clears the dirty flags.
 * The dirty-flag cycle still runs once after construction, so hasPendingBindings turns false after
 * the first pass.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import com.airbnb.lottie.LottieAnimationView;

import isleofman.rider.R;

import via.rider.components.SizeAdjustingTextView;
import via.rider.components.passengers.ChangePlusOneTypesBottomView;
import via.rider.viewmodel.AddressesViewModel;

/**
 * Binding of change_plus_one_types_layout. The layout reads no property of the view model, so the
 * setter only keeps it and there is nothing to rebind.
 */
public class ChangePlusOneTypesLayoutBindingImpl extends ChangePlusOneTypesLayoutBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each child's resource id to its slot in the bindings array; these views are found
        // by id, while slot 0, the root, is found by its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.collapsedTopLayout, 1);
        sViewsWithIds.put(R.id.loadingAnimation, 2);
        sViewsWithIds.put(R.id.passengerTypesView, 3);
        sViewsWithIds.put(R.id.svMain, 4);
        sViewsWithIds.put(R.id.titleText, 5);
    }

    // dirty flags, -1 marks every binding as stale
    private long mDirtyFlags = -1L;

    public ChangePlusOneTypesLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Six slots: the root plus the five ids above.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ChangePlusOneTypesLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot order must match the table, since each slot is cast to the type of the matching
        // base-class field; a layout change without a table change fails here with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (LinearLayout) bindings[1]
            , (LottieAnimationView) bindings[2]
            , (ChangePlusOneTypesBottomView) bindings[3]
            , (NestedScrollView) bindings[4]
            , (SizeAdjustingTextView) bindings[5]
            );
        // Only the root carried a binding tag, so only its tag is cleared.
        this.changePlusOneTypesMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MutableLiveData<AddressesViewModel> viewModel) {
        // No dirty bit and no rebind request, because executeBindings reads nothing from the
        // model.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all a pass does here; the initial -1 and the 0x2 from
            // invalidateAll both end at 0.
            mDirtyFlags = 0;
        }
    }
}
