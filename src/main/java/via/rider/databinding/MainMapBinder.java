/*
 * Abstract data-binding base for the main map screen. Its constructor takes the binding component,
 * the root, the count of observed local fields and one reference per view, and stores each in a
 * public final field so callers reach views directly. It also declares twelve @Bindable variable
 * fields. Eleven are MutableLiveData wrappers and one is a plain SubServicesViewModel. All are
 * written only through abstract setters that a subclass implements, and nothing here reads them.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.CurrentLocationButton;
import via.rider.components.GenericBottomSheetView;
import via.rider.components.MapWrapperLayout;
import via.rider.components.ViaDrawerLayout;
import via.rider.components.components.AddressBottomView;
import via.rider.components.components.CustomMapView;
import via.rider.components.components.EmailVerificationWarningViewNew;
import via.rider.components.components.FloatingPinView;
import via.rider.components.components.ImmediatePrebookingShadowView;
import via.rider.components.components.ToolbarViewNew;
import via.rider.components.components.timetable.PublicTransportTimetableBottomView;
import via.rider.components.map.AcceptedProposalView;
import via.rider.components.map.ExpenseCodeMandatoryViewNew;
import via.rider.components.map.IdleBottomButtonsView;
import via.rider.components.support.TripSupportButtonNew;
import via.rider.components.ticket.TicketToggleButtonNew;
import via.rider.features.common.drawer.DrawerContainer;
import via.rider.features.consent_manager.view.ConsentManagerIntroBottomSheet;
import via.rider.features.subservices.SubServicesViewModel;
import via.rider.viewmodel.AddressesViewModel;
import via.rider.viewmodel.BookingMarkersViewModel;
import via.rider.viewmodel.FloatingPinViewModel;
import via.rider.viewmodel.IdleBottomButtonsViewModel;
import via.rider.viewmodel.IdleViewModel;
import via.rider.viewmodel.InfoViewsViewModel;
import via.rider.viewmodel.PrescheduleViewModel;
import via.rider.viewmodel.ProposalViewModel;
import via.rider.viewmodel.ToolbarViewModel;
import via.rider.viewmodel.TripGlobalViewModel;
import via.rider.viewmodel.TripStateViewModel;

/**
 * Views and variables of the main map layout (main_map); MainMapBinding binds them.
 */
public abstract class MainMapBinder extends ViewDataBinding {
    @NonNull
    public final AcceptedProposalView acceptedProposalLayout;
    @NonNull
    public final AddressBottomView addressBottomView;
    /**
     * This is a ViewStubProxy, not a view: its getBinding returns null until the stub has been
     * inflated. Check isInflated before using the stub's contents.
     */
    @NonNull
    public final ViewStubProxy legPreviewBinding;
    @NonNull
    public final IdleBottomButtonsView idleBottomView;
    @NonNull
    public final GenericBottomSheetView bsGenericBottomSheet;
    @NonNull
    public final ConsentManagerIntroBottomSheet consentManagerBottomSheet;
    @NonNull
    public final CustomMapView customMapView;
    @NonNull
    public final FloatingPinView floatingPinView;
    @NonNull
    public final DrawerContainer drawerContainer;
    @NonNull
    public final ViaDrawerLayout drawerLayout;
    /**
     * The field is typed EmailVerificationWarningViewNew, so that type's members are what callers
     * get through this name.
     */
    @NonNull
    public final EmailVerificationWarningViewNew pickupDropoffView;
    @NonNull
    public final ExpenseCodeMandatoryViewNew expenseCodeMandatoryView;
    /**
     * The field is typed ImmediatePrebookingShadowView, which decides the API available through
     * it.
     */
    @NonNull
    public final ImmediatePrebookingShadowView currentLocationLegacy;
    /**
     * Also a ViewStubProxy, so the same inflation check applies before its contents are used.
     */
    @NonNull
    public final ViewStubProxy notesBinding;
    /**
     * A plain View, so only View members are available without a cast.
     */
    @NonNull
    public final View infoWindowTalkBack;
    /**
     * The current-location button (id ivCurrentLocation); it follows the idle state's
     * current-location visibility.
     */
    @NonNull
    public final CurrentLocationButton rootView;
    /**
     * Shares the CurrentLocationButton type with rootView, so swapping the two constructor
     * arguments compiles unnoticed.
     */
    @NonNull
    public final CurrentLocationButton ivLegacyCurrentLocation;
    @NonNull
    public final ImageView ivWfrSupportCenterBtn;
    @NonNull
    public final View mapShadow;
    /**
     * The field is typed PublicTransportTimetableBottomView, which decides what can be called
     * through it.
     */
    @NonNull
    public final PublicTransportTimetableBottomView idleButtonsView;
    @NonNull
    public final RelativeLayout rideFlowLayout;
    @NonNull
    public final MapWrapperLayout rlCustomMapContainer;
    @NonNull
    public final RelativeLayout rlInfoViewsContainer;
    @NonNull
    public final RelativeLayout rlMain;
    @NonNull
    public final RelativeLayout rlMapContainer;
    @NonNull
    public final RelativeLayout rlResizableView;
    @NonNull
    public final RelativeLayout rlSimpleProgress;
    /**
     * ticketToggleButton and tripSupportButton are plain RelativeLayouts. The
     * TicketToggleButtonNew and TripSupportButtonNew components are held by idleSecondView and
     * infoViewsView.
     */
    @NonNull
    public final RelativeLayout ticketToggleButton;
    @NonNull
    public final RelativeLayout tripSupportButton;
    @NonNull
    public final View shadowBottom;
    @NonNull
    public final TripSupportButtonNew infoViewsView;
    @NonNull
    public final FrameLayout svNotResizable;
    @NonNull
    public final TicketToggleButtonNew idleSecondView;
    @NonNull
    public final FrameLayout toolbarContainer;
    @NonNull
    public final ToolbarViewNew toolbarView;

    @Bindable
    protected MutableLiveData<AddressesViewModel> addressesLiveData;
    @Bindable
    protected MutableLiveData<BookingMarkersViewModel> bookingMarkersLiveData;
    @Bindable
    protected MutableLiveData<FloatingPinViewModel> floatingPinLiveData;
    @Bindable
    protected MutableLiveData<IdleViewModel> idleLiveData;
    @Bindable
    protected MutableLiveData<InfoViewsViewModel> infoViewsLiveData;
    /**
     * Wraps a TripStateViewModel, so callers of setPaymentLiveData must pass that type.
     */
    @Bindable
    protected MutableLiveData<TripStateViewModel> paymentLiveData;
    @Bindable
    protected MutableLiveData<PrescheduleViewModel> prescheduleLiveData;
    @Bindable
    protected MutableLiveData<ProposalViewModel> proposalLiveData;
    /**
     * The only variable not wrapped in MutableLiveData; it holds the SubServicesViewModel
     * directly.
     */
    @Bindable
    protected SubServicesViewModel subServicesViewModel;
    /**
     * Wraps an IdleBottomButtonsViewModel.
     */
    @Bindable
    protected MutableLiveData<IdleBottomButtonsViewModel> ticketLiveData;
    @Bindable
    protected MutableLiveData<ToolbarViewModel> toolbarLiveData;
    @Bindable
    protected MutableLiveData<TripGlobalViewModel> tripGlobalLiveData;

    /**
     * Views arrive positionally. Many parameters share a type (RelativeLayout, View, FrameLayout,
     * ViewStubProxy, CurrentLocationButton), so a reordered parameter or argument can still
     * compile and put views into the wrong fields. Each parameter is stored in the field of the
     * same name.
     */
    protected MainMapBinder(Object _bindingComponent, View _root, int _localFieldCount,
            AcceptedProposalView acceptedProposalLayout, AddressBottomView addressBottomView,
            ViewStubProxy legPreviewBinding, IdleBottomButtonsView idleBottomView,
            GenericBottomSheetView bsGenericBottomSheet,
            ConsentManagerIntroBottomSheet consentManagerBottomSheet, CustomMapView customMapView,
            FloatingPinView floatingPinView, DrawerContainer drawerContainer,
            ViaDrawerLayout drawerLayout, EmailVerificationWarningViewNew pickupDropoffView,
            ExpenseCodeMandatoryViewNew expenseCodeMandatoryView,
            ImmediatePrebookingShadowView currentLocationLegacy, ViewStubProxy notesBinding,
            View infoWindowTalkBack, CurrentLocationButton rootView,
            CurrentLocationButton ivLegacyCurrentLocation, ImageView ivWfrSupportCenterBtn,
            View mapShadow, PublicTransportTimetableBottomView idleButtonsView,
            RelativeLayout rideFlowLayout, MapWrapperLayout rlCustomMapContainer,
            RelativeLayout rlInfoViewsContainer, RelativeLayout rlMain,
            RelativeLayout rlMapContainer, RelativeLayout rlResizableView,
            RelativeLayout rlSimpleProgress, RelativeLayout ticketToggleButton,
            RelativeLayout tripSupportButton, View shadowBottom, TripSupportButtonNew infoViewsView,
            FrameLayout svNotResizable, TicketToggleButtonNew idleSecondView,
            FrameLayout toolbarContainer, ToolbarViewNew toolbarView) {
        // _localFieldCount tells the base class how many observable fields the subclass registers,
        // so it can size its observer slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.acceptedProposalLayout = acceptedProposalLayout;
        this.addressBottomView = addressBottomView;
        this.legPreviewBinding = legPreviewBinding;
        this.idleBottomView = idleBottomView;
        this.bsGenericBottomSheet = bsGenericBottomSheet;
        this.consentManagerBottomSheet = consentManagerBottomSheet;
        this.customMapView = customMapView;
        this.floatingPinView = floatingPinView;
        this.drawerContainer = drawerContainer;
        this.drawerLayout = drawerLayout;
        this.pickupDropoffView = pickupDropoffView;
        this.expenseCodeMandatoryView = expenseCodeMandatoryView;
        this.currentLocationLegacy = currentLocationLegacy;
        this.notesBinding = notesBinding;
        this.infoWindowTalkBack = infoWindowTalkBack;
        this.rootView = rootView;
        this.ivLegacyCurrentLocation = ivLegacyCurrentLocation;
        this.ivWfrSupportCenterBtn = ivWfrSupportCenterBtn;
        this.mapShadow = mapShadow;
        this.idleButtonsView = idleButtonsView;
        this.rideFlowLayout = rideFlowLayout;
        this.rlCustomMapContainer = rlCustomMapContainer;
        this.rlInfoViewsContainer = rlInfoViewsContainer;
        this.rlMain = rlMain;
        this.rlMapContainer = rlMapContainer;
        this.rlResizableView = rlResizableView;
        this.rlSimpleProgress = rlSimpleProgress;
        this.ticketToggleButton = ticketToggleButton;
        this.tripSupportButton = tripSupportButton;
        this.shadowBottom = shadowBottom;
        this.infoViewsView = infoViewsView;
        this.svNotResizable = svNotResizable;
        this.idleSecondView = idleSecondView;
        this.toolbarContainer = toolbarContainer;
        this.toolbarView = toolbarView;
    }

    /**
     * Setters are abstract, so the subclass decides whether setting a variable also schedules a
     * rebind. Each setter accepts null.
     */
    public abstract void setAddressesLiveData(@Nullable MutableLiveData<AddressesViewModel> addressesLiveData);

    public abstract void setBookingMarkersLiveData(@Nullable MutableLiveData<BookingMarkersViewModel> bookingMarkersLiveData);

    public abstract void setFloatingPinLiveData(@Nullable MutableLiveData<FloatingPinViewModel> floatingPinLiveData);

    public abstract void setIdleLiveData(@Nullable MutableLiveData<IdleViewModel> idleLiveData);

    public abstract void setInfoViewsLiveData(@Nullable MutableLiveData<InfoViewsViewModel> infoViewsLiveData);

    public abstract void setPaymentLiveData(@Nullable MutableLiveData<TripStateViewModel> paymentLiveData);

    public abstract void setPrescheduleLiveData(@Nullable MutableLiveData<PrescheduleViewModel> prescheduleLiveData);

    public abstract void setProposalLiveData(@Nullable MutableLiveData<ProposalViewModel> proposalLiveData);

    /**
     * Takes the view model itself, matching the unwrapped subServicesViewModel field.
     */
    public abstract void setSubServicesViewModel(@Nullable SubServicesViewModel subServicesViewModel);

    public abstract void setTicketLiveData(@Nullable MutableLiveData<IdleBottomButtonsViewModel> ticketLiveData);

    public abstract void setToolbarLiveData(@Nullable MutableLiveData<ToolbarViewModel> toolbarLiveData);

    /**
     * The value may be shared with other holders of the same MutableLiveData; this setter only
     * receives the reference.
     */
    public abstract void setTripGlobalLiveData(@Nullable MutableLiveData<TripGlobalViewModel> tripGlobalLiveData);
}
