/*
 * Base class of the profile screen's data binding: it holds one public final reference per view of
 * the activity_profile layout, plus the bindable ProfileViewModel. A generated subclass finds the
 * views, passes them through the protected constructor in a fixed parameter order and implements
 * setViewModel. Code gets an instance through inflate and then works on the fields directly. No
 * field is reassigned after construction, so the references stay valid for the binding's lifetime.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import isleofman.rider.R;

import via.rider.components.CircleImageView;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.ResizableImageView;
import via.rider.components.calendar.EmailVerificationResendView;
import via.rider.features.common.viewmodel.ProfileViewModel;

/**
 * Views and the view model of the profile screen (activity_profile); ProfileSettingsBindingImpl
 * binds them.
 */
public abstract class ActivityProfileBinding extends ViewDataBinding {
    @NonNull
    public final CustomButton btnLogout;
    @NonNull
    public final CustomTextView cellPhone;
    @NonNull
    public final LinearLayout changePasswordLink;
    @NonNull
    public final LinearLayout concessionContainer;
    @NonNull
    public final CircleImageView ivAvatar;
    /**
     * ivCardLogo and ivCountryCode use the app's ResizableImageView type, unlike the plain
     * ImageView fields that follow.
     */
    @NonNull
    public final ResizableImageView ivCardLogo;
    @NonNull
    public final ResizableImageView ivCountryCode;
    @NonNull
    public final ImageView ivDefaultLogo;
    @NonNull
    public final ImageView ivEmailArrow;
    @NonNull
    public final ImageView ivNameArrow;
    @NonNull
    public final ImageView ivPaymentArrow;
    @NonNull
    public final ImageView ivPhoneArrow;
    @NonNull
    public final ImageView ivSpecialSettingsArrow;
    @NonNull
    public final ImageView ivWavToggleIcon;
    /**
     * The only nullable field, and a nested binding rather than a view: it may be absent, so
     * callers must check it for null before use.
     */
    @Nullable
    public final ContentViewBinding layoutSubservices;
    @NonNull
    public final LinearLayout llAccountInfo;
    @NonNull
    public final LinearLayout llCountryCode;
    @NonNull
    public final LinearLayout llEmail;
    @NonNull
    public final LinearLayout llName;
    @NonNull
    public final LinearLayout llPaymentMethod;
    @NonNull
    public final LinearLayout llPhoneNumber;
    @NonNull
    public final LinearLayout llSpecialSettings;
    @NonNull
    public final LinearLayout llSubscribeEmailContainer;
    @NonNull
    public final LinearLayout privacySettingsLayout;
    /**
     * A NestedScrollView, so the form content placed inside it scrolls as one unit.
     */
    @NonNull
    public final NestedScrollView profileForm;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RelativeLayout progressLayout;
    @NonNull
    public final EmailVerificationResendView resendEmailView;
    /** Holds the profile's action buttons (permissions, delete account) added in code. */
    @NonNull
    public final RelativeLayout actionsContainer;
    @NonNull
    public final RelativeLayout rlLogos;
    @NonNull
    public final RelativeLayout rlWavToggleContainer;
    /**
     * The binding does not attach an adapter; the screen's code must set one before the list shows
     * any items.
     */
    @NonNull
    public final RecyclerView rvProfiles;
    @NonNull
    public final View rvProfilesDivider;
    /**
     * subcribeEmailToggle and wavToggle are platform Switch widgets, so their checked state is
     * read and set through the CompoundButton API.
     */
    @NonNull
    public final Switch subcribeEmailToggle;
    @NonNull
    public final CustomTextView tvCardDigits;
    @NonNull
    public final CustomTextView tvCardName;
    @NonNull
    public final CustomTextView tvEmail;
    @NonNull
    public final CustomTextView tvLabelEmail;
    @NonNull
    public final CustomTextView tvLabelPassword;
    @NonNull
    public final CustomTextView tvLabelPaymentMethod;
    @NonNull
    public final CustomTextView tvLabelPhoneNumber;
    @NonNull
    public final CustomTextView tvName;
    @NonNull
    public final CustomTextView tvNameLabel;
    @NonNull
    public final CustomTextView tvPrivacySettingsTitle;
    @NonNull
    public final CustomTextView tvProfilesTitle;
    @NonNull
    public final CustomTextView tvSpecialSettings;
    @NonNull
    public final CustomTextView tvSubscribeEmailAcknowledgement;
    @NonNull
    public final CustomTextView tvTitle;
    @NonNull
    public final CustomTextView tvWavToggleDescription;
    @NonNull
    public final Switch wavToggle;

    @Bindable
    protected ProfileViewModel mViewModel;

    /**
     * Parameters follow the field order exactly, and many neighbours share a type, such as the
     * long run of CustomTextView at the end, so swapped arguments would still compile and quietly
     * bind the wrong view.
     */
    protected ActivityProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CustomButton btnLogout, CustomTextView cellPhone, LinearLayout changePasswordLink,
            LinearLayout concessionContainer, CircleImageView ivAvatar,
            ResizableImageView ivCardLogo, ResizableImageView ivCountryCode,
            ImageView ivDefaultLogo, ImageView ivEmailArrow, ImageView ivNameArrow,
            ImageView ivPaymentArrow, ImageView ivPhoneArrow, ImageView ivSpecialSettingsArrow,
            ImageView ivWavToggleIcon, ContentViewBinding layoutSubservices,
            LinearLayout llAccountInfo, LinearLayout llCountryCode, LinearLayout llEmail,
            LinearLayout llName, LinearLayout llPaymentMethod, LinearLayout llPhoneNumber,
            LinearLayout llSpecialSettings, LinearLayout llSubscribeEmailContainer,
            LinearLayout privacySettingsLayout, NestedScrollView profileForm,
            ProgressBar progressBar, RelativeLayout progressLayout,
            EmailVerificationResendView resendEmailView, RelativeLayout actionsContainer,
            RelativeLayout rlLogos, RelativeLayout rlWavToggleContainer, RecyclerView rvProfiles,
            View rvProfilesDivider, Switch subcribeEmailToggle, CustomTextView tvCardDigits,
            CustomTextView tvCardName, CustomTextView tvEmail, CustomTextView tvLabelEmail,
            CustomTextView tvLabelPassword, CustomTextView tvLabelPaymentMethod,
            CustomTextView tvLabelPhoneNumber, CustomTextView tvName, CustomTextView tvNameLabel,
            CustomTextView tvPrivacySettingsTitle, CustomTextView tvProfilesTitle,
            CustomTextView tvSpecialSettings, CustomTextView tvSubscribeEmailAcknowledgement,
            CustomTextView tvTitle, CustomTextView tvWavToggleDescription, Switch wavToggle) {
        // The base class receives the binding component, the root view and the number of
        // observable local fields the subclass tracks; the views are stored only after it returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogout = btnLogout;
        this.cellPhone = cellPhone;
        this.changePasswordLink = changePasswordLink;
        this.concessionContainer = concessionContainer;
        this.ivAvatar = ivAvatar;
        this.ivCardLogo = ivCardLogo;
        this.ivCountryCode = ivCountryCode;
        this.ivDefaultLogo = ivDefaultLogo;
        this.ivEmailArrow = ivEmailArrow;
        this.ivNameArrow = ivNameArrow;
        this.ivPaymentArrow = ivPaymentArrow;
        this.ivPhoneArrow = ivPhoneArrow;
        this.ivSpecialSettingsArrow = ivSpecialSettingsArrow;
        this.ivWavToggleIcon = ivWavToggleIcon;
        // Stored as passed, so it may be null here.
        this.layoutSubservices = layoutSubservices;
        this.llAccountInfo = llAccountInfo;
        this.llCountryCode = llCountryCode;
        this.llEmail = llEmail;
        this.llName = llName;
        this.llPaymentMethod = llPaymentMethod;
        this.llPhoneNumber = llPhoneNumber;
        this.llSpecialSettings = llSpecialSettings;
        this.llSubscribeEmailContainer = llSubscribeEmailContainer;
        this.privacySettingsLayout = privacySettingsLayout;
        this.profileForm = profileForm;
        this.progressBar = progressBar;
        this.progressLayout = progressLayout;
        this.resendEmailView = resendEmailView;
        this.actionsContainer = actionsContainer;
        this.rlLogos = rlLogos;
        this.rlWavToggleContainer = rlWavToggleContainer;
        this.rvProfiles = rvProfiles;
        this.rvProfilesDivider = rvProfilesDivider;
        this.subcribeEmailToggle = subcribeEmailToggle;
        this.tvCardDigits = tvCardDigits;
        this.tvCardName = tvCardName;
        this.tvEmail = tvEmail;
        this.tvLabelEmail = tvLabelEmail;
        this.tvLabelPassword = tvLabelPassword;
        this.tvLabelPaymentMethod = tvLabelPaymentMethod;
        this.tvLabelPhoneNumber = tvLabelPhoneNumber;
        this.tvName = tvName;
        this.tvNameLabel = tvNameLabel;
        this.tvPrivacySettingsTitle = tvPrivacySettingsTitle;
        this.tvProfilesTitle = tvProfilesTitle;
        this.tvSpecialSettings = tvSpecialSettings;
        this.tvSubscribeEmailAcknowledgement = tvSubscribeEmailAcknowledgement;
        this.tvTitle = tvTitle;
        this.tvWavToggleDescription = tvWavToggleDescription;
        this.wavToggle = wavToggle;
    }

    /**
     * Left abstract so the subclass decides how a new model is stored and when the views are
     * rebound; the parameter may be null.
     */
    public abstract void setViewModel(@Nullable ProfileViewModel viewModel);

    /**
     * Inflates with no parent and without attaching, so the caller must add getRoot() to a window
     * or container itself.
     */
    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the app-wide default DataBindingComponent, which is where instance binding adapters
        // are looked up.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_profile, null, false,
                DataBindingUtil.getDefaultComponent());
    }
}
