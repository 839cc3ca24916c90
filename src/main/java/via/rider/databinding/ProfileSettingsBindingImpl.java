/*
 * Binds the profile settings layout to one view model. In this binding, only the progress bar's
 * visibility is driven by data. mapBindings fills a 52-slot array of views. The constructor passes
 * them to the base class, together with a bound content sub-layout, binds a second included layout
 * itself and queues a first pass. Setting the view model, or a change in its progress-visibility
 * LiveData, sets dirty bits. executeBindings then re-reads that LiveData, observes it again and
 * applies its value to the progress bar.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import isleofman.rider.R;

public class ProfileSettingsBindingImpl extends ActivityProfileBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
            sViewsWithIds = new android.util.SparseIntArray();
        // Maps view ids to array slots 4 to 51. Slots 0 to 3 are not listed: slot 0 is the root, 3
        // is the included layout bound in the constructor, and 1 and 2 are handed to the base
        // class as RelativeLayouts.
        sViewsWithIds.put(R.id.layout_subservices, 4);
        sViewsWithIds.put(R.id.resendEmailView, 5);
        sViewsWithIds.put(R.id.profile_form, 6);
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.llAccountInfo, 8);
        sViewsWithIds.put(R.id.llName, 9);
        sViewsWithIds.put(R.id.tvNameLabel, 10);
        sViewsWithIds.put(R.id.tvName, 11);
        sViewsWithIds.put(R.id.ivNameArrow, 12);
        sViewsWithIds.put(R.id.llPhoneNumber, 13);
        sViewsWithIds.put(R.id.tvLabelPhoneNumber, 14);
        sViewsWithIds.put(R.id.llCountryCode, 15);
        sViewsWithIds.put(R.id.ivCountryCode, 16);
        sViewsWithIds.put(R.id.cell_phone, 17);
        sViewsWithIds.put(R.id.ivPhoneArrow, 18);
        sViewsWithIds.put(R.id.llEmail, 19);
        sViewsWithIds.put(R.id.tvLabelEmail, 20);
        sViewsWithIds.put(R.id.tvEmail, 21);
        sViewsWithIds.put(R.id.ivEmailArrow, 22);
        sViewsWithIds.put(R.id.change_password_link, 23);
        sViewsWithIds.put(R.id.tvLabelPassword, 24);
        sViewsWithIds.put(R.id.llPaymentMethod, 25);
        sViewsWithIds.put(R.id.tvLabelPaymentMethod, 26);
        sViewsWithIds.put(R.id.ivCardLogo, 27);
        sViewsWithIds.put(R.id.tvCardName, 28);
        sViewsWithIds.put(R.id.tvCardDigits, 29);
        sViewsWithIds.put(R.id.ivPaymentArrow, 30);
        sViewsWithIds.put(R.id.concessionContainer, 31);
        sViewsWithIds.put(R.id.rlWavToggleContainer, 32);
        sViewsWithIds.put(R.id.ivWavToggleIcon, 33);
        sViewsWithIds.put(R.id.tvWavToggleDescription, 34);
        sViewsWithIds.put(R.id.wavToggle, 35);
        sViewsWithIds.put(R.id.llSpecialSettings, 36);
        sViewsWithIds.put(R.id.tvSpecialSettings, 37);
        sViewsWithIds.put(R.id.ivSpecialSettingsArrow, 38);
        sViewsWithIds.put(R.id.llSubscribeEmailContainer, 39);
        sViewsWithIds.put(R.id.tvSubscribeEmailAcknowledgement, 40);
        sViewsWithIds.put(R.id.subcribeEmailToggle, 41);
        sViewsWithIds.put(R.id.rlLogos, 42);
        sViewsWithIds.put(R.id.ivDefaultLogo, 43);
        sViewsWithIds.put(R.id.ivAvatar, 44);
        sViewsWithIds.put(R.id.tvProfilesTitle, 45);
        sViewsWithIds.put(R.id.rvProfiles, 46);
        sViewsWithIds.put(R.id.rvProfilesDivider, 47);
        sViewsWithIds.put(R.id.privacySettingsLayout, 48);
        sViewsWithIds.put(R.id.tvPrivacySettingsTitle, 49);
        sViewsWithIds.put(R.id.btnLogout, 50);
        sViewsWithIds.put(R.id.progress_bar, 51);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // Includes
    @Nullable
    private final via.rider.databinding.IncludedLayoutBinding includedLayout;
    // dirty flags, -1 marks every binding as stale
    private long dirtyFlags = -1L;

    public ProfileSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 52 is the length of the bindings array, slots 0 to 51.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
    }
    private ProfileSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 means a single local field id, 0, used for the progress LiveData. Slot 4 is not
        // cast like the others: when present, it is bound through ContentViewBinding.bind, and
        // when empty, null is passed.
        super(bindingComponent, root, 1
            , (via.rider.components.CustomButton) bindings[50]
            , (via.rider.components.CustomTextView) bindings[17]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[31]
            , (via.rider.components.CircleImageView) bindings[44]
            , (via.rider.components.ResizableImageView) bindings[27]
            , (via.rider.components.ResizableImageView) bindings[16]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[33]
            , bindings[4] != null ? via.rider.databinding.ContentViewBinding.bind((android.view.View) bindings[4]) : null
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[48]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (android.widget.ProgressBar) bindings[51]
            , (android.widget.RelativeLayout) bindings[2]
            , (via.rider.components.calendar.EmailVerificationResendView) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[42]
            , (android.widget.RelativeLayout) bindings[32]
            , (androidx.recyclerview.widget.RecyclerView) bindings[46]
            , (android.view.View) bindings[47]
            , (android.widget.Switch) bindings[41]
            , (via.rider.components.CustomTextView) bindings[29]
            , (via.rider.components.CustomTextView) bindings[28]
            , (via.rider.components.CustomTextView) bindings[21]
            , (via.rider.components.CustomTextView) bindings[20]
            , (via.rider.components.CustomTextView) bindings[24]
            , (via.rider.components.CustomTextView) bindings[26]
            , (via.rider.components.CustomTextView) bindings[14]
            , (via.rider.components.CustomTextView) bindings[11]
            , (via.rider.components.CustomTextView) bindings[10]
            , (via.rider.components.CustomTextView) bindings[49]
            , (via.rider.components.CustomTextView) bindings[45]
            , (via.rider.components.CustomTextView) bindings[37]
            , (via.rider.components.CustomTextView) bindings[40]
            , (via.rider.components.CustomTextView) bindings[7]
            , (via.rider.components.CustomTextView) bindings[34]
            , (android.widget.Switch) bindings[35]
            );
        // Bound from slot 3 with its own static bind; the field stays null when mapBindings left
        // that slot empty.
        this.includedLayout = bindings[3] != null ? via.rider.databinding.IncludedLayoutBinding.bind((android.view.View) bindings[3]) : null;

        // Slot 0 is the root; its tag and those of the progress bar and profile form are cleared
        // once their views are held.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.profileForm.setTag(null);
        setRootTag(root);
        // Called last, after every field is set, so the first pass has all views available.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 falls inside the mask 0x7 used in executeBindings, so this alone forces
                // a full recompute.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 14 is accepted and routed to setViewModel; any other id returns false.
        if (14 == variableId) {
            setViewModel((via.rider.features.common.viewmodel.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable via.rider.features.common.viewmodel.ProfileViewModel ViewModel) {
        // The view model object is not observed itself. Only its progress LiveData is, and that
        // registration happens during executeBindings, so the new model's LiveData is picked up on
        // the next pass.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is the only local field, so any other id is ignored with false.
        switch (localFieldId) {
            case 0 :
                return onChangeVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVisibility(androidx.lifecycle.LiveData<java.lang.Integer> Visibility, int fieldId) {
        // Only fieldId 0 sets bit 0x1; other field ids leave the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock keeps bits set during the pass for a
        // following pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Integer> visibility = null;
        int visibilityGet = 0;
        via.rider.features.common.viewmodel.ProfileViewModel viewModel = mViewModel;

        // 0x7 is 0x1 | 0x2 | 0x4: a LiveData change, a new view model or invalidation. For
        // example, a progress LiveData emission sets 0x1, and 0x1 & 0x7 is nonzero, so the value
        // is read again.
        if ((dirtyFlags & 0x7L) != 0) {
                    if (viewModel != null) {
                        visibility = viewModel.getProgressVisibility();
                    }
                    // Re-registering on every pass moves observation to the current model's
                    // LiveData. It is called with null when there is no view model.
                    updateLiveDataRegistration(0, visibility);
                    // safeUnbox turns a null Integer into 0. A missing view model, a missing
                    // LiveData or a null value therefore all give visibility 0.
                    visibilityGet = androidx.databinding.ViewDataBinding.safeUnbox(visibility != null ? visibility.getValue() : null);
        }
        // Same mask as above: the value is read in the first block and written to the view here.
        if ((dirtyFlags & 0x7L) != 0) {
            this.progressBar.setVisibility(visibilityGet);
        }
    }
}
