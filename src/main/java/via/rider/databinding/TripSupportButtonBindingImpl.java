/*
 * Maps the help-button layout into a one-slot array and keeps its root FrameLayout privately. A
 * single dirty-flag word records only whether a rebind is pending: invalidateAll sets it and asks
 * for a rebind, and executeBindings clears it without touching any view. setVariable routes the
 * one known variable id to setViewModel.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.viewmodel.InfoViewsViewModel;

/**
 * Binding of trip_support_button_layout_new. The layout reads no property of the view model, so
 * the setter only keeps it and there is nothing to rebind.
 */
public class TripSupportButtonBindingImpl extends TripSupportButtonBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Root view taken from slot 0 of the mapped array; it is kept only so its tag can be cleared.
     */
    @NonNull
    private final FrameLayout mboundView0;
    // dirty flags, -1 marks every binding as stale
    private long mDirtyFlags = -1L;

    public TripSupportButtonBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // A one-slot array is enough, because with no includes and no extra view ids only the root
        // is mapped.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private TripSupportButtonBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // A local field count of 0 means nothing is observed, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the tag that mapping read, then tags the root with this binding so the binding
        // can be found from the view.
        this.mboundView0.setTag(null);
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
        // Only id 14 is accepted, and any other id returns false. A value that is not a
        // MutableLiveData fails the cast with ClassCastException.
        if (14 == variableId) {
            setViewModel((MutableLiveData<InfoViewsViewModel>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MutableLiveData<InfoViewsViewModel> viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
