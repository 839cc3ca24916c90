/*
 * Holds the email verification warning's five views, resolved by the subclass and passed in, plus
 * the view model variable its setter stores. Callers use the public fields, such as
 * btnRefreshEmail, directly.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.viewmodel.AddressesViewModel;

/**
 * Views and view model of the email verification warning (email_not_verified_component_layout);
 * EmailNotVerifiedComponentLayoutBindingImpl binds them.
 */
public abstract class EmailNotVerifiedComponentLayoutBinding extends ViewDataBinding {
    @NonNull
    public final CustomButton btnRefreshEmail;
    @NonNull
    public final CardView cvEmailVerificationWarning;
    @NonNull
    public final FrameLayout flContainer;
    @NonNull
    public final ImageView ivAttention;
    @NonNull
    public final CustomTextView tvWarning;

    /**
     * A LiveData holder rather than the model itself; null until setViewModel runs.
     */
    @Bindable
    protected MutableLiveData<AddressesViewModel> mViewModel;

    /**
     * The layout's root is not one of these fields; the subclass keeps it separately.
     */
    protected EmailNotVerifiedComponentLayoutBinding(Object _bindingComponent, View _root, int
            _localFieldCount, CustomButton btnRefreshEmail, CardView cvEmailVerificationWarning,
            FrameLayout flContainer, ImageView ivAttention, CustomTextView tvWarning) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRefreshEmail = btnRefreshEmail;
        this.cvEmailVerificationWarning = cvEmailVerificationWarning;
        this.flContainer = flContainer;
        this.ivAttention = ivAttention;
        this.tvWarning = tvWarning;
    }

    /**
     * Implemented by the subclass, which stores the holder without scheduling a rebind.
     */
    public abstract void setViewModel(@Nullable MutableLiveData<AddressesViewModel> viewModel);
}
