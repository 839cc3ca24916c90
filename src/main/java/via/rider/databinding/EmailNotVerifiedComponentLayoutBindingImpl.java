/*
 * Resolves the email warning layout's views for the base class, keeping the root FrameLayout in a
 * private field of its own. setViewModel just stores the holder, and executeBindings only clears
 * the dirty flags, so the binding pass does no view work.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import isleofman.rider.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.viewmodel.AddressesViewModel;

/**
 * Binding of email_not_verified_component_layout. The layout reads no property of the view model,
 * so the setter only keeps it and there is nothing to rebind.
 */
public class EmailNotVerifiedComponentLayoutBindingImpl extends EmailNotVerifiedComponentLayoutBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each child id maps to its slot in the bindings array; slot 0, the root, has no entry
        // because mapBindings finds it by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnRefreshEmail, 1);
        sViewsWithIds.put(R.id.cvEmailVerificationWarning, 2);
        sViewsWithIds.put(R.id.flContainer, 3);
        sViewsWithIds.put(R.id.ivAttention, 4);
        sViewsWithIds.put(R.id.tvWarning, 5);
    }

    @NonNull
    private final FrameLayout mboundView0;
    // dirty flags, -1 marks every binding as stale
    private long mDirtyFlags = -1L;

    public EmailNotVerifiedComponentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private EmailNotVerifiedComponentLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot 0 is skipped here: the base class receives only slots 1 to 5, and the root is taken
        // from slot 0 just below.
        super(bindingComponent, root, 0
            , (CustomButton) bindings[1]
            , (CardView) bindings[2]
            , (FrameLayout) bindings[3]
            , (ImageView) bindings[4]
            , (CustomTextView) bindings[5]
            );
        // The root's tag is cleared once stored, as it served only to locate the view; flContainer
        // in slot 3 is a separate FrameLayout found by id among its descendants.
        this.mboundView0 = (FrameLayout) bindings[0];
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
        // 14 is the view model variable id, the same value the types-sheet binding accepts; any
        // other id returns false.
        if (14 == variableId) {
            setViewModel((MutableLiveData<AddressesViewModel>) variable);
        } else {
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
        // Nothing is bound from the model, so a pass only marks the binding as up to date.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
