/*
 * Abstract data-binding base for the origin/destination bottom sheet. The constructor receives the
 * binding component, the root, the observed-field count and one reference per view in a fixed
 * order, and stores each in a public final field of the same name. Three @Bindable variables are
 * declared: two view models wrapped in MutableLiveData and one plain SubServicesViewModel. They
 * are written only through the abstract setters at the end, and nothing in this class reads them
 * or changes the views.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.components.components.homescreen_passengers.HomeScreenPassengersContainerView;
import via.rider.components.components.select_location_date_cta.SelectLocationAndDateContainerView;
import via.rider.components.map.OriginConfirmButtonView;
import via.rider.features.subservices.SubServicesBottomNavigationBar;
import via.rider.features.subservices.SubServicesViewModel;
import via.rider.viewmodel.AddressesViewModel;
import via.rider.viewmodel.IdleViewModel2;

/**
 * Views and variables of the origin/destination bottom sheet (origin_destination_bottom_sheet);
 * OriginDestinationBottomSheetBinding binds them.
 */
public abstract class OriginDestinationBindingBase extends ViewDataBinding {
    @NonNull
    public final HomeScreenPassengersContainerView dateAndPassengersContainerView;
    @NonNull
    public final ImageView ivBackOrExit;
    /**
     * ivBottomSheetStateArrow is an AppCompatImageView and ivBottomSheetStateArrowButton is a
     * FrameLayout, so the two are not interchangeable at call sites.
     */
    @NonNull
    public final AppCompatImageView ivBottomSheetStateArrow;
    @NonNull
    public final FrameLayout ivBottomSheetStateArrowButton;
    @NonNull
    public final ImageView ivDestinationFavorites;
    /**
     * Typed ImageView, as is llOrigin, so only ImageView members are available through these two
     * fields.
     */
    @NonNull
    public final ImageView llDestination;
    @NonNull
    public final ImageView ivDestinationDescriptionIcon;
    @NonNull
    public final ImageView ivOriginDescriptionIcon;
    @NonNull
    public final ImageView ivOriginFavorites;
    @NonNull
    public final ImageView llOrigin;
    @NonNull
    public final LinearLayout llCollapsedTop;
    @NonNull
    public final LinearLayout llExpandedTop;
    @NonNull
    public final LinearLayout llMain;
    @NonNull
    public final LinearLayout llDestinationAction;
    @NonNull
    public final OriginConfirmButtonView originConfirmButton;
    @NonNull
    public final Space originOOZSpace;
    /**
     * Typed FrameLayout, so showing or hiding it goes through View methods such as setVisibility.
     */
    @NonNull
    public final FrameLayout pbProgressBarAddresses;
    /**
     * Two fields share the SelectLocationAndDateContainerView type, one for destination and one
     * for origin, so mixing up their constructor arguments would still compile.
     */
    @NonNull
    public final SelectLocationAndDateContainerView destinationLocationDateView;
    @NonNull
    public final SelectLocationAndDateContainerView originLocationDateView;
    @NonNull
    public final FrameLayout rlAddress;
    @NonNull
    public final RelativeLayout rlDestinationInput;
    @NonNull
    public final RelativeLayout rlOriginInput;
    @NonNull
    public final RelativeLayout rlDestination;
    @NonNull
    public final RelativeLayout rlOrigin;
    /**
     * A LinearLayout, unlike the RelativeLayout fields around it; code that casts its layout
     * params must use the LinearLayout kind.
     */
    @NonNull
    public final LinearLayout rlReadOnlyFields;
    @NonNull
    public final RelativeLayout rlTop;
    @NonNull
    public final RecyclerView rvAddresses;
    @NonNull
    public final CustomTextView setOnMap;
    @NonNull
    public final SubServicesBottomNavigationBar subServicesNavigationBar;
    /**
     * etDestination and etOrigin are the two CustomEditText fields; they too are same-typed
     * neighbours in the constructor.
     */
    @NonNull
    public final CustomEditText etDestination;
    @NonNull
    public final CustomTextView tvDestinationDescription;
    @NonNull
    public final CustomTextView tvHeaderTitle;
    @NonNull
    public final CustomTextView tvHeaderOOZNote;
    @NonNull
    public final CustomTextView tvMapDestinationTitle;
    @NonNull
    public final CustomEditText etOrigin;
    @NonNull
    public final CustomTextView tvOriginDescription;
    @NonNull
    public final CustomTextView tvOriginTitle;
    @NonNull
    public final CustomTextView tvHeaderExtendSheetTitle;

    /**
     * Its type matches the AddressesViewModel variables of MainMapBinder and
     * ManualSelectionLayoutBinding, so one MutableLiveData instance can be passed to all three
     * setters.
     */
    @Bindable
    protected MutableLiveData<AddressesViewModel> addressesLiveData;
    /**
     * Wraps IdleViewModel2, a different type from the IdleViewModel used by MainMapBinder.
     */
    @Bindable
    protected MutableLiveData<IdleViewModel2> ctaLiveData;
    /**
     * Held unwrapped, as in MainMapBinder.
     */
    @Bindable
    protected SubServicesViewModel subServicesViewModel;

    /**
     * Views arrive positionally. Many parameters share the ImageView, CustomTextView or
     * RelativeLayout types, so reordering them compiles and assigns views to the wrong fields.
     */
    protected OriginDestinationBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            HomeScreenPassengersContainerView dateAndPassengersContainerView, ImageView ivBackOrExit,
            AppCompatImageView ivBottomSheetStateArrow, FrameLayout ivBottomSheetStateArrowButton,
            ImageView ivDestinationFavorites, ImageView llDestination,
            ImageView ivDestinationDescriptionIcon, ImageView ivOriginDescriptionIcon,
            ImageView ivOriginFavorites, ImageView llOrigin, LinearLayout llCollapsedTop,
            LinearLayout llExpandedTop, LinearLayout llMain, LinearLayout llDestinationAction,
            OriginConfirmButtonView originConfirmButton, Space originOOZSpace,
            FrameLayout pbProgressBarAddresses,
            SelectLocationAndDateContainerView destinationLocationDateView,
            SelectLocationAndDateContainerView originLocationDateView, FrameLayout rlAddress,
            RelativeLayout rlDestinationInput, RelativeLayout rlOriginInput,
            RelativeLayout rlDestination, RelativeLayout rlOrigin, LinearLayout rlReadOnlyFields,
            RelativeLayout rlTop, RecyclerView rvAddresses, CustomTextView setOnMap,
            SubServicesBottomNavigationBar subServicesNavigationBar, CustomEditText etDestination,
            CustomTextView tvDestinationDescription, CustomTextView tvHeaderTitle,
            CustomTextView tvHeaderOOZNote, CustomTextView tvMapDestinationTitle,
            CustomEditText etOrigin, CustomTextView tvOriginDescription,
            CustomTextView tvOriginTitle, CustomTextView tvHeaderExtendSheetTitle) {
        // _localFieldCount tells the base class how many observable fields the subclass registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.dateAndPassengersContainerView = dateAndPassengersContainerView;
        this.ivBackOrExit = ivBackOrExit;
        this.ivBottomSheetStateArrow = ivBottomSheetStateArrow;
        this.ivBottomSheetStateArrowButton = ivBottomSheetStateArrowButton;
        this.ivDestinationFavorites = ivDestinationFavorites;
        this.llDestination = llDestination;
        this.ivDestinationDescriptionIcon = ivDestinationDescriptionIcon;
        this.ivOriginDescriptionIcon = ivOriginDescriptionIcon;
        this.ivOriginFavorites = ivOriginFavorites;
        this.llOrigin = llOrigin;
        this.llCollapsedTop = llCollapsedTop;
        this.llExpandedTop = llExpandedTop;
        this.llMain = llMain;
        this.llDestinationAction = llDestinationAction;
        this.originConfirmButton = originConfirmButton;
        this.originOOZSpace = originOOZSpace;
        this.pbProgressBarAddresses = pbProgressBarAddresses;
        this.destinationLocationDateView = destinationLocationDateView;
        this.originLocationDateView = originLocationDateView;
        this.rlAddress = rlAddress;
        this.rlDestinationInput = rlDestinationInput;
        this.rlOriginInput = rlOriginInput;
        this.rlDestination = rlDestination;
        this.rlOrigin = rlOrigin;
        this.rlReadOnlyFields = rlReadOnlyFields;
        this.rlTop = rlTop;
        this.rvAddresses = rvAddresses;
        this.setOnMap = setOnMap;
        this.subServicesNavigationBar = subServicesNavigationBar;
        this.etDestination = etDestination;
        this.tvDestinationDescription = tvDestinationDescription;
        this.tvHeaderTitle = tvHeaderTitle;
        this.tvHeaderOOZNote = tvHeaderOOZNote;
        this.tvMapDestinationTitle = tvMapDestinationTitle;
        this.etOrigin = etOrigin;
        this.tvOriginDescription = tvOriginDescription;
        this.tvOriginTitle = tvOriginTitle;
        this.tvHeaderExtendSheetTitle = tvHeaderExtendSheetTitle;
    }

    /**
     * Setters are abstract and all accept null; the subclass decides what setting a variable
     * triggers.
     */
    public abstract void setAddressesLiveData(@Nullable MutableLiveData<AddressesViewModel> addressesLiveData);

    public abstract void setCtaLiveData(@Nullable MutableLiveData<IdleViewModel2> ctaLiveData);

    /**
     * Takes the view model itself, matching the unwrapped subServicesViewModel field.
     */
    public abstract void setSubServicesViewModel(@Nullable SubServicesViewModel subServicesViewModel);
}
