/*
 * Binds the origin/destination bottom-sheet layout to an AddressesViewModel that arrives through a
 * MutableLiveData, and to a SubServicesViewModel. Setters and observer callbacks only OR bits into
 * dirtyFlags and request a rebind. executeBindings later snapshots those bits, reads each value
 * from the current AddressesViewModel, and pushes text, visibility, backgrounds, focus and
 * listeners onto the views; a separate branch hands the SubServicesViewModel to the navigation
 * bar. Seven click stubs and two text-change stubs are created once, retargeted to the current
 * view model on each pass, and forward user events back to it.
 */
package via.rider.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import via.rider.features.subservices.SubServicesViewModel;
import via.rider.model.SerializableSuggestion;
import via.rider.viewmodel.AddressesViewModel;

public class OriginDestinationBottomSheetBinding extends OriginDestinationBindingBase  {

    /**
     * No included layouts are merged into this binding, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the 39-entry bindings array. These views sit at slots
        // 21 to 38 and are found by ID; slots 0 to 20 are filled by mapBindings from the layout's
        // binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(isleofman.rider.R.id.rlTop, 21);
        sViewsWithIds.put(isleofman.rider.R.id.llCollapsedTop, 22);
        sViewsWithIds.put(isleofman.rider.R.id.ivBottomSheetStateArrowButton, 23);
        sViewsWithIds.put(isleofman.rider.R.id.ivBottomSheetStateArrow, 24);
        sViewsWithIds.put(isleofman.rider.R.id.tvHeaderOOZNote, 25);
        sViewsWithIds.put(isleofman.rider.R.id.llExpandedTop, 26);
        sViewsWithIds.put(isleofman.rider.R.id.rlReadOnlyFields, 27);
        sViewsWithIds.put(isleofman.rider.R.id.rlOrigin, 28);
        sViewsWithIds.put(isleofman.rider.R.id.ivOriginDescriptionIcon, 29);
        sViewsWithIds.put(isleofman.rider.R.id.rlDestination, 30);
        sViewsWithIds.put(isleofman.rider.R.id.tvMapDestinationTitle, 31);
        sViewsWithIds.put(isleofman.rider.R.id.ivDestinationDescriptionIcon, 32);
        sViewsWithIds.put(isleofman.rider.R.id.setOnMap, 33);
        sViewsWithIds.put(isleofman.rider.R.id.dateAndPassengersContainerView, 34);
        sViewsWithIds.put(isleofman.rider.R.id.originConfirmButton, 35);
        sViewsWithIds.put(isleofman.rider.R.id.rlAddress, 36);
        sViewsWithIds.put(isleofman.rider.R.id.pbProgressBarAddresses, 37);
        sViewsWithIds.put(isleofman.rider.R.id.originOOZSpace, 38);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Each stub is allocated lazily in executeBindings and reused on every later pass; only its
     * target view model is swapped through setValue.
     */
    private FirstClickListener firstClickListener;
    private SecondClickListener secondClickListener;
    private ThirdClickListener thirdClickListener;
    private FourthClickListener fourthClickListener;
    private FifthClickListener fifthClickListener;
    private SixthClickListener sixthClickListener;
    private FirstTextChangedListener firstTextChangedListener;
    private SecondTextChangedListener secondTextChangedListener;
    private SeventhClickListener seventhClickListener;
    // flags of bindings that still have to be executed
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root once and returns a 39-slot array; the private
     * constructor unpacks it by index.
     */
    public OriginDestinationBottomSheetBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private OriginDestinationBottomSheetBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable local fields and matches cases 0 to 3 of
        // onFieldChange. Each bindings[i] index must agree with sViewsWithIds or the layout's
        // tags, or the cast fails or the wrong view gets wired.
        super(bindingComponent, root, 4
            , (via.rider.components.components.homescreen_passengers.HomeScreenPassengersContainerView) bindings[34]
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[17]
            , (via.rider.components.map.OriginConfirmButtonView) bindings[35]
            , (android.widget.Space) bindings[38]
            , (android.widget.FrameLayout) bindings[37]
            , (via.rider.components.components.select_location_date_cta.SelectLocationAndDateContainerView) bindings[6]
            , (via.rider.components.components.select_location_date_cta.SelectLocationAndDateContainerView) bindings[5]
            , (android.widget.FrameLayout) bindings[36]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (via.rider.components.CustomTextView) bindings[33]
            , (via.rider.features.subservices.SubServicesBottomNavigationBar) bindings[20]
            , (via.rider.components.CustomEditText) bindings[15]
            , (via.rider.components.CustomTextView) bindings[14]
            , (via.rider.components.CustomTextView) bindings[3]
            , (via.rider.components.CustomTextView) bindings[25]
            , (via.rider.components.CustomTextView) bindings[31]
            , (via.rider.components.CustomEditText) bindings[11]
            , (via.rider.components.CustomTextView) bindings[10]
            , (via.rider.components.CustomTextView) bindings[8]
            , (via.rider.components.CustomTextView) bindings[1]
            );
        // Fails early when no DataBindingComponent was supplied, because executeBindings calls
        // bindFocus on the component's BindingAdapters instance rather than statically.
        ensureBindingComponentIsNotNull(BindingAdapters.class);
        // Clears the tag each of these views carried so that mapBindings could find it.
        this.ivBackOrExit.setTag(null);
        this.ivDestinationFavorites.setTag(null);
        this.ivOriginFavorites.setTag(null);
        this.llDestination.setTag(null);
        this.llOrigin.setTag(null);
        this.llMain.setTag(null);
        this.llDestinationAction.setTag(null);
        // Slot 9 is kept in a private field rather than handed to the superclass; executeBindings
        // sets its content description directly.
        this.rootLayout = (android.widget.RelativeLayout) bindings[9];
        this.rootLayout.setTag(null);
        this.destinationLocationDateView.setTag(null);
        this.originLocationDateView.setTag(null);
        this.rlDestinationInput.setTag(null);
        this.rlOriginInput.setTag(null);
        this.rvAddresses.setTag(null);
        this.subServicesNavigationBar.setTag(null);
        this.etDestination.setTag(null);
        this.tvDestinationDescription.setTag(null);
        this.tvHeaderTitle.setTag(null);
        this.etOrigin.setTag(null);
        this.tvOriginDescription.setTag(null);
        this.tvOriginTitle.setTag(null);
        this.tvHeaderExtendSheetTitle.setTag(null);
        // Attaches this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);

        // Schedules a first full pass right away. If no variable has been set yet, every view gets
        // the defaults from executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing because everything is being redone. 0x10 lies inside both
            // the 0x1c and 0x12 masks, so the next pass runs both the address branch and the
            // sub-services branch.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, whatever change produced it.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each numeric variable ID routes to one setter: 7 to the CTA holder, 17 to the
        // sub-services model, 2 to the addresses holder.
        if (7 == variableId) {

            setCtaLiveData((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.IdleViewModel2>) variable);
        }
        else if (17 == variableId) {

            setSubServicesViewModel((via.rider.features.subservices.SubServicesViewModel) variable);
        }
        else if (2 == variableId) {

            // The cast checks only the raw MutableLiveData class. A holder of another element type
            // is accepted here and fails only when executeBindings reads its value as an
            // AddressesViewModel.
            setAddressesLiveData((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel>) variable);
        }
        else {
            // An unknown ID leaves the binding untouched, and false tells the caller this layout
            // has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCtaLiveData(@Nullable androidx.lifecycle.MutableLiveData<via.rider.viewmodel.IdleViewModel2> CtaLiveData) {
        // Only stores the holder: there is no observer registration, no dirty bit and no rebind
        // request, so setting it alone leaves the views unchanged.
        this.ctaLiveData = CtaLiveData;
    }
    @Override
    public void setSubServicesViewModel(@Nullable via.rider.features.subservices.SubServicesViewModel SubServicesViewModel) {
        // Registers the model under local field 1 so its change callbacks reach onFieldChange case
        // 1. A new model replaces the previous registration, and null just drops it.
        updateRegistration(1, SubServicesViewModel);
        this.subServicesViewModel = SubServicesViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Tells listeners on this binding that bindable property 17 changed. The rebind requested
        // next runs the 0x12 branch.
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setAddressesLiveData(@Nullable androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel> AddressesLiveData) {
        // LiveData is observed only while the binding has a lifecycle owner. Each emitted value
        // comes back through onFieldChange case 2 and sets bit 0x4.
        updateLiveDataRegistration(2, AddressesLiveData);
        this.addressesLiveData = AddressesLiveData;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot used at registration: 0 is the booking-flow LiveData, 1 the
        // sub-services model, 2 the addresses LiveData, 3 the AddressesViewModel registered during
        // executeBindings. Returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeBookingFlowLiveData((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.IdleViewModel2>) object, fieldId);
            case 1 :
                return onChangeSubServicesViewModel((via.rider.features.subservices.SubServicesViewModel) object, fieldId);
            case 2 :
                return onChangeAddressesLiveData((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel>) object, fieldId);
            case 3 :
                return onChangeAddressesViewModel((via.rider.viewmodel.AddressesViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBookingFlowLiveData(androidx.lifecycle.MutableLiveData<via.rider.viewmodel.IdleViewModel2> BookingFlowLiveData, int fieldId) {
        // fieldId 0 means the whole object changed. Changes reported for any single property ID
        // return false and trigger no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubServicesViewModel(via.rider.features.subservices.SubServicesViewModel SubServicesViewModel, int fieldId) {
        // Sets the same bit as setSubServicesViewModel, so both a notified change on the model and
        // a brand-new model refresh the navigation bar.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAddressesLiveData(androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel> AddressesLiveData, int fieldId) {
        // A new value posted to the LiveData arrives here. The next pass reads it with getValue
        // and re-registers it under slot 3.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAddressesViewModel(via.rider.viewmodel.AddressesViewModel AddressesViewModel, int fieldId) {
        // Fires when the currently held AddressesViewModel reports a whole-object change. Bit 0x8
        // is inside the 0x1c mask, so all address views are rebound.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so changes that arrive while the views are
        // being updated set fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The variables are read once into locals, so a setter running during the pass cannot
        // switch them halfway through.
        SubServicesViewModel subServicesViewModel = this.subServicesViewModel;
        MutableLiveData<AddressesViewModel> addressesLiveData = this.addressesLiveData;
        // 0x1c combines 0x4 (addresses LiveData), 0x8 (held view model) and 0x10 (full
        // invalidation). For example, a new LiveData value gives 0x4 & 0x1c = 0x4, so the address
        // branch runs.
        long addressesDirtyFlags = dirtyFlags & 0x1cL;
        // These defaults apply whenever no view model is available: visibilities stay 0
        // (View.VISIBLE), listeners null, booleans false and strings null, so the views end up
        // shown and empty with no handlers.
        int destinationFavoritesVisibility = 0;
        boolean focusDestination = false;
        boolean focusOrigin = false;
        Drawable destinationBackground = null;
        Drawable originBackground = null;
        boolean originClickable = false;
        String destinationInputText = null;
        FirstClickListener originClickListener = null;
        String originInputText = null;
        boolean destinationClickable = false;
        List<SerializableSuggestion> suggestions = null;
        String originContentDescription = null;
        int originActionVisibility = 0;
        FifthClickListener destinationClickListener = null;
        String destinationContentDescription = null;
        SixthClickListener originFavoritesClickListener = null;
        FirstTextChangedListener destinationTextChangedListener = null;
        SecondTextChangedListener originTextChangedListener = null;
        int originDescriptionVisibility = 0;
        int destinationInputVisibility = 0;
        ThirdClickListener backOrExitClickListener = null;
        int originInputVisibility = 0;
        SeventhClickListener originActionClickListener = null;
        int originFavoritesVisibility = 0;
        int destinationIcon = 0;
        String originDescription = null;
        String destinationDescription = null;
        String originTitle = null;
        int destinationDescriptionVisibility = 0;
        SecondClickListener destinationActionClickListener = null;
        FourthClickListener destinationFavoritesClickListener = null;
        String destinationLocationText = null;
        String headerTitle = null;

        if (addressesDirtyFlags != 0) {
            AddressesViewModel addressesViewModel = null;
            if (addressesLiveData != null) {
                // getValue can return null before anything has been posted; that case falls
                // through to the defaults.
                addressesViewModel = addressesLiveData.getValue();
            }
            // Re-registers slot 3 on every pass. When the LiveData emits a different view model,
            // the previous one is unregistered, so only the current one can set bit 0x8; null
            // simply clears the slot.
            updateRegistration(3, addressesViewModel);
            boolean destinationSelected = false;
            boolean originSelected = false;
            if (addressesViewModel != null) {
                originDescriptionVisibility = addressesViewModel.getOriginDescriptionVisibility();
                originInputVisibility = addressesViewModel.getOriginInputVisibility();
                destinationDescription = addressesViewModel.getDestinationDescription();
                originTitle = addressesViewModel.getOriginTitle();
                destinationDescriptionVisibility = addressesViewModel.getDestinationDescriptionVisibility();
                // A stub is created the first time a model is present; later passes reuse it, so
                // each view keeps the same listener instance.
                if (firstClickListener == null) {
                    firstClickListener = new FirstClickListener();
                }
                // setValue returns the stub for a non-null model and null otherwise, so no view
                // receives a listener aimed at null.
                originClickListener = firstClickListener.setValue(addressesViewModel);
                originInputText = addressesViewModel.getOriginInputText();
                if (secondClickListener == null) {
                    secondClickListener = new SecondClickListener();
                }
                destinationActionClickListener = secondClickListener.setValue(addressesViewModel);
                destinationInputVisibility = addressesViewModel.getDestinationInputVisibility();
                destinationSelected = addressesViewModel.isDestinationSelected();
                destinationClickable = addressesViewModel.isDestinationClickable();
                headerTitle = addressesViewModel.getHeaderTitle();
                originFavoritesVisibility = addressesViewModel.getOriginFavoritesVisibility();
                destinationIcon = addressesViewModel.getDestinationIcon();
                suggestions = addressesViewModel.getSuggestions();
                if (thirdClickListener == null) {
                    thirdClickListener = new ThirdClickListener();
                }
                backOrExitClickListener = thirdClickListener.setValue(addressesViewModel);
                destinationInputText = addressesViewModel.getDestinationInputText();
                if (fourthClickListener == null) {
                    fourthClickListener = new FourthClickListener();
                }
                destinationFavoritesClickListener = fourthClickListener.setValue(addressesViewModel);
                originContentDescription = addressesViewModel.getOriginContentDescription();
                if (fifthClickListener == null) {
                    fifthClickListener = new FifthClickListener();
                }
                destinationClickListener = fifthClickListener.setValue(addressesViewModel);
                destinationFavoritesVisibility = addressesViewModel.getDestinationFavoritesVisibility();
                originActionVisibility = addressesViewModel.getOriginActionVisibility();
                if (sixthClickListener == null) {
                    sixthClickListener = new SixthClickListener();
                }
                originFavoritesClickListener = sixthClickListener.setValue(addressesViewModel);
                originDescription = addressesViewModel.getOriginDescription();
                originSelected = addressesViewModel.isOriginSelected();
                destinationContentDescription = addressesViewModel.getDestinationContentDescription();
                destinationLocationText = addressesViewModel.getDestinationLocationText();
                focusDestination = addressesViewModel.shouldFocusDestination();
                if (firstTextChangedListener == null) {
                    firstTextChangedListener = new FirstTextChangedListener();
                }
                destinationTextChangedListener = firstTextChangedListener.setValue(addressesViewModel);
                if (secondTextChangedListener == null) {
                    secondTextChangedListener = new SecondTextChangedListener();
                }
                originTextChangedListener = secondTextChangedListener.setValue(addressesViewModel);
                focusOrigin = addressesViewModel.shouldFocusOrigin();
                if (seventhClickListener == null) {
                    seventhClickListener = new SeventhClickListener();
                }
                originActionClickListener = seventhClickListener.setValue(addressesViewModel);
                originClickable = addressesViewModel.isOriginClickable();
            }
            if (addressesDirtyFlags != 0) {
                dirtyFlags |= destinationSelected ? 64L : 32L;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                dirtyFlags |= originSelected ? 256L : 128L;
            }
            // A selected destination gets the drop-off border, otherwise the grey background. With
            // no view model destinationSelected stays false, so grey is used. Drawables are
            // resolved from the input row's own context.
            destinationBackground = destinationSelected
                    ? AppCompatResources.getDrawable(this.rlDestinationInput.getContext(), isleofman.rider.R.drawable.dropoff_colored_border)
                    : AppCompatResources.getDrawable(this.rlDestinationInput.getContext(), isleofman.rider.R.drawable.grey_background);
            // Origin follows the same rule, using the pickup border when selected.
            if (originSelected) {
                originBackground = AppCompatResources.getDrawable(this.rlOriginInput.getContext(), isleofman.rider.R.drawable.pickup_colored_border);
            } else {
                originBackground = AppCompatResources.getDrawable(this.rlOriginInput.getContext(), isleofman.rider.R.drawable.grey_background);
            }
        }
        // All address-driven views are written together whenever 0x4, 0x8 or 0x10 is set, even if
        // only one value actually changed.
        if ((dirtyFlags & 0x1cL) != 0) {
            this.ivBackOrExit.setOnClickListener(backOrExitClickListener);
            this.ivDestinationFavorites.setOnClickListener(destinationFavoritesClickListener);
            this.ivDestinationFavorites.setVisibility(destinationFavoritesVisibility);
            this.ivOriginFavorites.setOnClickListener(originFavoritesClickListener);
            this.ivOriginFavorites.setVisibility(originFavoritesVisibility);
            BindingAdapters.bindImageResource(this.llDestination, destinationIcon);
            this.llOrigin.setOnClickListener(originActionClickListener);
            this.llOrigin.setVisibility(originActionVisibility);
            this.llDestinationAction.setOnClickListener(destinationActionClickListener);
            this.destinationLocationDateView.setText(destinationLocationText);
            this.originLocationDateView.setText(originDescription);
            ViewBindingAdapter.setBackground(this.rlDestinationInput, destinationBackground);
            // setOnClick installs the listener and then sets the clickable flag, so
            // destinationClickable false leaves the row unclickable even with a listener attached.
            ViewBindingAdapter.setOnClick(this.rlDestinationInput, destinationClickListener, destinationClickable);
            ViewBindingAdapter.setBackground(this.rlOriginInput, originBackground);
            ViewBindingAdapter.setOnClick(this.rlOriginInput, originClickListener, originClickable);
            // The list receives the current suggestions, or null when no view model is present.
            BindingAdapters.bindSuggestions(this.rvAddresses, suggestions);
            this.etDestination.setVisibility(destinationInputVisibility);
            BindingAdapters.bindText(this.etDestination, destinationInputText);
            this.mBindingComponent.getBindingAdapters().bindFocus(this.etDestination, focusDestination);
            // Only the onTextChanged slot is filled. The adapter removes the watcher it added on
            // the previous pass before adding this one, so repeated passes do not stack watchers.
            TextViewBindingAdapter.setTextWatcher(this.etDestination, null, destinationTextChangedListener, null, null);
            TextViewBindingAdapter.setText(this.tvDestinationDescription, destinationDescription);
            this.tvDestinationDescription.setVisibility(destinationDescriptionVisibility);
            TextViewBindingAdapter.setText(this.tvHeaderTitle, headerTitle);
            this.etOrigin.setVisibility(originInputVisibility);
            BindingAdapters.bindText(this.etOrigin, originInputText);
            this.mBindingComponent.getBindingAdapters().bindFocus(this.etOrigin, focusOrigin);
            TextViewBindingAdapter.setTextWatcher(this.etOrigin, null, originTextChangedListener, null, null);
            TextViewBindingAdapter.setText(this.tvOriginDescription, originDescription);
            this.tvOriginDescription.setVisibility(originDescriptionVisibility);
            TextViewBindingAdapter.setText(this.tvOriginTitle, originTitle);
            // The same header string feeds both tvHeaderTitle and tvHeaderExtendSheetTitle.
            TextViewBindingAdapter.setText(this.tvHeaderExtendSheetTitle, headerTitle);
            // Content descriptions are applied only when the build SDK is at least 4, the API
            // level that added setContentDescription.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.rootLayout.setContentDescription(originContentDescription);
                this.rlDestinationInput.setContentDescription(destinationContentDescription);
            }
        }
        // 0x12 combines 0x2 (sub-services model) and 0x10 (full invalidation). An address change
        // alone, 0x4 & 0x12 = 0, never touches the navigation bar.
        if ((dirtyFlags & 0x12L) != 0) {
            this.subServicesNavigationBar.setViewModel(subServicesViewModel);
        }
    }
    // Listener Stub Implementations
    public static class FirstClickListener implements android.view.View.OnClickListener {
        /**
         * Target view model, assigned by setValue before the stub is handed to a view.
         */
        private via.rider.viewmodel.AddressesViewModel value;
        public FirstClickListener setValue(via.rider.viewmodel.AddressesViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Wired to rlOriginInput together with its clickable flag. value is non-null whenever
            // this runs, because the stub is attached only after a non-null setValue.
            this.value.onOriginClicked(arg0); 
        }
    }
    public static class SecondClickListener implements android.view.View.OnClickListener {
        private via.rider.viewmodel.AddressesViewModel value;
        public SecondClickListener setValue(via.rider.viewmodel.AddressesViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Wired to llDestinationAction; forwards the clicked view to the current view model.
            this.value.onDestinationActionClicked(arg0); 
        }
    }
    public static class ThirdClickListener implements android.view.View.OnClickListener {
        private via.rider.viewmodel.AddressesViewModel value;
        public ThirdClickListener setValue(via.rider.viewmodel.AddressesViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Wired to ivBackOrExit.
            this.value.onBackOrExitClicked(arg0); 
        }
    }
    public static class FourthClickListener implements android.view.View.OnClickListener {
        private via.rider.viewmodel.AddressesViewModel value;
        public FourthClickListener setValue(via.rider.viewmodel.AddressesViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Wired to ivDestinationFavorites, whose visibility comes from the same view model.
            this.value.onDestinationFavoritesClicked(arg0); 
        }
    }
    public static class FifthClickListener implements android.view.View.OnClickListener {
        private via.rider.viewmodel.AddressesViewModel value;
        public FifthClickListener setValue(via.rider.viewmodel.AddressesViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Wired to rlDestinationInput; it only receives clicks while isDestinationClickable
            // was true on the last pass.
            this.value.onDestinationClicked(arg0); 
        }
    }
    public static class SixthClickListener implements android.view.View.OnClickListener {
        private via.rider.viewmodel.AddressesViewModel value;
        public SixthClickListener setValue(via.rider.viewmodel.AddressesViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Wired to ivOriginFavorites.
            this.value.onOriginFavoritesClicked(arg0); 
        }
    }
    public static class FirstTextChangedListener implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged {
        private via.rider.viewmodel.AddressesViewModel value;
        public FirstTextChangedListener setValue(via.rider.viewmodel.AddressesViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) {
            // Watches etDestination and passes the TextWatcher arguments through unchanged: text,
            // start, count replaced and new count.
            this.value.onDestinationTextChanged(arg0, arg1, arg2, arg3); 
        }
    }
    public static class SecondTextChangedListener implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged {
        private via.rider.viewmodel.AddressesViewModel value;
        public SecondTextChangedListener setValue(via.rider.viewmodel.AddressesViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) {
            // Watches etOrigin, with the same argument order as the destination stub.
            this.value.onOriginTextChanged(arg0, arg1, arg2, arg3); 
        }
    }
    public static class SeventhClickListener implements android.view.View.OnClickListener {
        private via.rider.viewmodel.AddressesViewModel value;
        public SeventhClickListener setValue(via.rider.viewmodel.AddressesViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Wired to llOrigin, whose visibility comes from getOriginActionVisibility.
            this.value.onOriginActionClicked(arg0); 
        }
    }

}
