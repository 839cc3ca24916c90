/*
 * Concrete binding for the floating pin layout. mapBindings fills a two-slot array from the
 * inflated tree, and the private constructor casts those slots into views. A dirty-flag word
 * records whether a rebind is due. executeBindings does no view work and only clears that word, so
 * the flags serve just to answer hasPendingBindings.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import isleofman.rider.R;

import via.rider.viewmodel.FloatingPinViewModel;

/**
 * Binding of layout_floating_pin_view. The layout reads no property of the view model, so the
 * setter only keeps it and there is nothing to rebind.
 */
public class FloatingPinViewBindingImpl extends FloatingPinViewBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // mapBindings puts the view with id markerPin into slot 1. Slot 0 holds the root, so the
        // array size passed below is 2.
        sViewsWithIds.put(R.id.markerPin, 1);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    // dirty flags, -1 marks every binding as stale
    private long mDirtyFlags = -1L;

    public FloatingPinViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FloatingPinViewBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's tag after mapBindings has used it. setRootTag then stores this binding
        // on the root view so it can be looked up from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x2, replacing the initial -1. hasPendingBindings then reports true
            // until executeBindings sets the word to zero.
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
        // Only variable id 14 is handled. Any other id returns false, so the caller learns this
        // binding has no such variable.
        if (14 == variableId) {
            setViewModel((MutableLiveData<FloatingPinViewModel>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MutableLiveData<FloatingPinViewModel> viewModel) {
        // Only stores the value. No flag is marked, no rebind is requested, and executeBindings
        // never reads it.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observed field exists whose change could
        // need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
