/*
 * Binds a four-view bubble from a TripVehicleViewHelper. setViewHelper or invalidateAll marks
 * dirty bits and requests a rebind, and executeBindings later reads the helper once. It then
 * writes the icon, its visibility, the name, the label and the label colour. The dirty flags are
 * the only state shared between setters and the binding pass, guarded by synchronizing on this.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import via.rider.components.CustomTextView;
import via.rider.viewmodel.TripVehicleViewHelper;

/**
 * Binds the live icon, the vehicle name and the coloured vehicle label of bubble_live_eta_window
 * from the view helper. Dirty bits: 0x1 is the view helper and 0x2 a full rebind.
 */
public class BubbleLiveEtaWindowBindingImpl extends BubbleLiveEtaWindowBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final CustomTextView mboundView2;
    @NonNull
    private final CustomTextView mboundView3;
    // dirty flags, -1 marks every binding as stale
    private long mDirtyFlags = -1L;

    public BubbleLiveEtaWindowBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // All four views are located by mapBindings through their binding tags, so no id table is
        // needed; bindings[0] is the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, null));
    }

    private BubbleLiveEtaWindowBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each view's tag, used only to locate it, is cleared once the view is stored.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (CustomTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (CustomTextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1 with the full-rebind bit only; executeBindings tests the
            // mask 0x3, so either form triggers a full pass.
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
        // 20 is the variable id this binding answers to, the same one announced by
        // notifyPropertyChanged in the setter. Any other id is refused with false.
        if (20 == variableId) {
            setViewHelper((TripVehicleViewHelper) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewHelper(@Nullable TripVehicleViewHelper viewHelper) {
        this.mViewHelper = viewHelper;
        synchronized (this) {
            // OR-ing rather than assigning keeps a pending full rebind intact, for example 0x2 |
            // 0x1 gives 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and cleared under the lock, so a setter running during this pass leaves fresh bits
        // for the next pass instead of having them wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TripVehicleViewHelper viewHelper = mViewHelper;
        // Without a helper the icon keeps its image and the texts are cleared; visibility 0 is
        // View.VISIBLE.
        int liveIconRes = 0;
        int liveIndicatorVisibility = 0;
        String vehicleName = null;
        String vehicleLabel = null;
        int statusColor = 0;

        // Both bits lead to the same reads, so a helper change and a full rebind refresh all five
        // values together.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewHelper != null) {
                liveIconRes = viewHelper.getLiveIconRes();
                liveIndicatorVisibility = viewHelper.getLiveIndicatorVisibility();
                vehicleName = viewHelper.getVehicleName();
                vehicleLabel = viewHelper.getVehicleLabel();
                statusColor = viewHelper.getStatusColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.bindImageResource(this.mboundView1, liveIconRes);
            this.mboundView1.setVisibility(liveIndicatorVisibility);
            TextViewBindingAdapter.setText(this.mboundView2, vehicleName);
            TextViewBindingAdapter.setText(this.mboundView3, vehicleLabel);
            // The colour is written only for a non-null helper. After the helper is cleared, the
            // label keeps its last colour rather than receiving the default 0, which as a colour
            // int is fully transparent.
            if (viewHelper != null) {
                this.mboundView3.setTextColor(statusColor);
            }
        }
    }
}
