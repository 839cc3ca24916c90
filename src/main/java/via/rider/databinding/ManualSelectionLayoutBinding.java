/*
 * Abstract data-binding base for the manual selection screen. It stores eight views, passed
 * positionally by the subclass constructor. It also declares one @Bindable view model, an
 * AddressesViewModel inside MutableLiveData, which is written only through the abstract setter.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.viewmodel.AddressesViewModel;

/**
 * Views and view model of the manual pickup/dropoff selection list (manual_selection_layout);
 * ManualSelectionLayoutBindingImpl binds them.
 */
public abstract class ManualSelectionLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btnClose;
    @NonNull
    public final CustomButton btnGotIt;
    /**
     * ManualSelectionLayoutBindingImpl passes bindings[0] here, which is the layout's root.
     */
    @NonNull
    public final LinearLayout manualSelectionMain;
    @NonNull
    public final RecyclerView rvManualSelections;
    @NonNull
    public final CustomTextView tvDescription;
    @NonNull
    public final CustomTextView tvHeader;
    @NonNull
    public final CustomTextView tvSubtitle;
    @NonNull
    public final CustomTextView tvTitle;

    /**
     * Null until setViewModel runs; the setter accepts null too.
     */
    @Bindable
    protected MutableLiveData<AddressesViewModel> mViewModel;

    /**
     * Four parameters are CustomTextView, so swapping the tvDescription, tvHeader, tvSubtitle or
     * tvTitle arguments compiles and mislabels views.
     */
    protected ManualSelectionLayoutBinding(Object _bindingComponent, View _root, int
            _localFieldCount, ImageView btnClose, CustomButton btnGotIt, LinearLayout
            manualSelectionMain, RecyclerView rvManualSelections, CustomTextView tvDescription,
            CustomTextView tvHeader, CustomTextView tvSubtitle, CustomTextView tvTitle) {
        // _localFieldCount sizes the base class's observer slots; the implementation shown passes
        // 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.btnGotIt = btnGotIt;
        this.manualSelectionMain = manualSelectionMain;
        this.rvManualSelections = rvManualSelections;
        this.tvDescription = tvDescription;
        this.tvHeader = tvHeader;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    public abstract void setViewModel(@Nullable MutableLiveData<AddressesViewModel> viewModel);
}
