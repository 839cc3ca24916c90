/*
 * Connects the main map screen's views to view models held in MutableLiveData, keeping them in
 * step both ways through Android data binding. Each setter stores its LiveData, observes it in a
 * numbered slot, sets the matching bit in mDirtyFlags and requests a rebind. onFieldChange sets
 * bits when an observed LiveData or view model reports a change. executeBindings snapshots and
 * clears the bits, re-reads only the values whose bits are set, moves nested observers onto the
 * current objects and pushes visibility and view models into the views. In the other direction,
 * the inverse listeners copy a view model that a child view reports back into the shared
 * MutableLiveData.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import isleofman.rider.R;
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
import via.rider.model.RecentExpenseCode;
import via.rider.statemachine.AnimatedVisibility;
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
 * Views are reached by index in the bindings array, and fields such as addressBottomView, rootView
 * and mBindingComponent are not declared here, so they come from the superclasses through the
 * super call.
 */
public class MainMapBinding extends MainMapBinder {
    /**
     * Null, so mapBindings receives no include layout descriptions.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
/**
 * Maps layout ids of views that carry no binding expression to their index in the bindings array,
 * 17 to 37. The constructor casts those same indices, so an entry here and the cast that reads it
 * must change together.
 */
private static final SparseIntArray sViewsWithIds;

static {
sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.drawerLayout, 17);
        sViewsWithIds.put(R.id.rlMain, 18);
        sViewsWithIds.put(R.id.svNotResizable, 19);
        sViewsWithIds.put(R.id.rlMapContainer, 20);
        sViewsWithIds.put(R.id.rlCustomMapContainer, 21);
        sViewsWithIds.put(R.id.infoWindowTalkBack, 22);
        sViewsWithIds.put(R.id.shadowBottom, 23);
        sViewsWithIds.put(R.id.rlInfoViewsContainer, 24);
        sViewsWithIds.put(R.id.ivWfrSupportCenterBtn, 25);
        sViewsWithIds.put(R.id.ivLegacyCurrentLocation, 26);
        sViewsWithIds.put(R.id.mapShadow, 27);
        sViewsWithIds.put(R.id.rideFlowLayout, 28);
        sViewsWithIds.put(R.id.bookingFlowViewStub, 29);
        sViewsWithIds.put(R.id.rlResizableView, 30);
        sViewsWithIds.put(R.id.inRideViewStub, 31);
        sViewsWithIds.put(R.id.toolbarContainer, 32);
        sViewsWithIds.put(R.id.consentManagerBottomSheet, 33);
        sViewsWithIds.put(R.id.drawerContainer, 34);
        sViewsWithIds.put(R.id.accepted_proposal_layout, 35);
        sViewsWithIds.put(R.id.bsGenericBottomSheet, 36);
        sViewsWithIds.put(R.id.rlSimpleProgress, 37);
    }

    /**
     * Inverse binding for addressBottomView: when the view reports that its view model changed,
     * its current value is written into addressesLiveData. The null check skips the write while no
     * addresses LiveData has been set, so the view's change is dropped in that case.
     */
    private InverseBindingListener addressesListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            LiveData viewModelLiveData = addressBottomView.getViewModelLiveData();
            MutableLiveData<AddressesViewModel> liveData = addressesLiveData;

            if ((liveData != null)) {
                liveData.setValue((AddressesViewModel) viewModelLiveData.getValue());
            }
        }
    };
    /**
     * Listens on idleBottomView and writes the view's current IdleBottomButtonsViewModel into
     * ticketLiveData, the same LiveData that executeBindings hands to idleBottomView.setViewModel.
     */
    private InverseBindingListener proposalListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            LiveData viewModelLiveData = idleBottomView.getViewModelLiveData();
            MutableLiveData<IdleBottomButtonsViewModel> liveData = ticketLiveData;

            if ((liveData != null)) {
                liveData.setValue((IdleBottomButtonsViewModel) viewModelLiveData.getValue());
            }
        }
    };
    /**
     * Listens on customMapView's booking-markers attribute rather than a view-model attribute, and
     * copies the map's BookingMarkersViewModel back into bookingMarkersLiveData when one is set.
     */
    private InverseBindingListener bookingMarkersListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            LiveData markersViewModel = customMapView.getBookingMarkersViewModel();
            MutableLiveData<BookingMarkersViewModel> data = bookingMarkersLiveData;

            if ((data != null)) {
                data.setValue((BookingMarkersViewModel) markersViewModel.getValue());
            }
        }
    };
    /**
     * Copies floatingPinView's current view model into floatingPinLiveData when one is set.
     */
    private InverseBindingListener floatingPinListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            LiveData viewModelLiveData = floatingPinView.getViewModelLiveData();
            MutableLiveData<FloatingPinViewModel> liveData = floatingPinLiveData;

            if ((liveData != null)) {
                liveData.setValue((FloatingPinViewModel) viewModelLiveData.getValue());
            }
        }
    };
    /**
     * Second writer of addressesLiveData. pickupDropoffView shares it with addressBottomView, so a
     * change reported by either view replaces the value both are bound to. The observer in slot 17
     * then reports the new value, and bit 0x20000 is set for the next pass.
     */
    private InverseBindingListener addressesSecondListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            LiveData viewModelLiveData = pickupDropoffView.getViewModelLiveData();
            MutableLiveData<AddressesViewModel> liveData = addressesLiveData;

            if ((liveData != null)) {
                liveData.setValue((AddressesViewModel) viewModelLiveData.getValue());
            }
        }
    };
    /**
     * idleButtonsView and idleSecondView both write into idleLiveData, so whichever view reported
     * last decides the value both read.
     */
    private InverseBindingListener idleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            LiveData viewModelLiveData = idleButtonsView.getViewModelLiveData();
            MutableLiveData<IdleViewModel> liveData = idleLiveData;

            if ((liveData != null)) {
                liveData.setValue((IdleViewModel) viewModelLiveData.getValue());
            }
        }
    };
    /**
     * Copies infoViewsView's view model into infoViewsLiveData when one is set.
     */
    private InverseBindingListener infoViewsListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            LiveData viewModelLiveData = infoViewsView.getViewModelLiveData();
            MutableLiveData<InfoViewsViewModel> liveData = infoViewsLiveData;

            if ((liveData != null)) {
                liveData.setValue((InfoViewsViewModel) viewModelLiveData.getValue());
            }
        }
    };
    /**
     * Follows the same rule as idleListener, for idleSecondView.
     */
    private InverseBindingListener idleSecondListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            LiveData viewModelLiveData = idleSecondView.getViewModelLiveData();
            MutableLiveData<IdleViewModel> liveData = idleLiveData;

            if ((liveData != null)) {
                liveData.setValue((IdleViewModel) viewModelLiveData.getValue());
            }
        }
    };
    /**
     * Copies toolbarView's view model into toolbarLiveData when one is set.
     */
    private InverseBindingListener toolbarListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            LiveData viewModelLiveData = toolbarView.getViewModelLiveData();
            MutableLiveData<ToolbarViewModel> liveData = toolbarLiveData;

            if ((liveData != null)) {
                liveData.setValue((ToolbarViewModel) viewModelLiveData.getValue());
            }
        }
    };
    /**
     * Bit n (1 << n) marks local field n dirty for n from 0 to 21, and bit 22 (0x400000) marks a
     * full rebind. Every read and write happens inside synchronized(this). The starting value -1
     * has all bits set; invalidateAll in the constructor replaces it with 0x400000.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final FrameLayout rootFrame;

    /**
     * Null when the inflated layout has no view at index 15; includedStubTwo follows the same rule
     * with index 16.
     */
    @Nullable
    private final MainMapIncludedBinding includedStubOne;
    @Nullable
    private final MainMapIncludedBinding includedStubTwo;

    /**
     * mapBindings walks the root's view tree and fills an array of 38 slots, one per tagged view
     * or per id in sViewsWithIds. The private constructor then unpacks that array.
     */
    public MainMapBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }

    /**
     * The 22 passed to the super constructor is the number of observable slots, matching local
     * field ids 0 to 21 handled in onFieldChange. The bindings are cast by index in the parameter
     * order of the superclass constructor.
     */
    private MainMapBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 22,
                (AcceptedProposalView) bindings[35],
                (AddressBottomView) bindings[11],
                new ViewStubProxy((ViewStub) bindings[29]),
                (IdleBottomButtonsView) bindings[7],
                (GenericBottomSheetView) bindings[36],
                (ConsentManagerIntroBottomSheet) bindings[33],
                (CustomMapView) bindings[1],
                (FloatingPinView) bindings[2],
                (DrawerContainer) bindings[34],
                (ViaDrawerLayout) bindings[17],
                (EmailVerificationWarningViewNew) bindings[10],
                (ExpenseCodeMandatoryViewNew) bindings[8],
                (ImmediatePrebookingShadowView) bindings[3],
                new ViewStubProxy((ViewStub) bindings[31]),
                (View) bindings[22],
                (CurrentLocationButton) bindings[6],
                (CurrentLocationButton) bindings[26],
                (ImageView) bindings[25],
                (View) bindings[27],
                (PublicTransportTimetableBottomView) bindings[12],
                (RelativeLayout) bindings[28],
                (MapWrapperLayout) bindings[21],
                (RelativeLayout) bindings[24],
                (RelativeLayout) bindings[18],
                (RelativeLayout) bindings[20],
                (RelativeLayout) bindings[30],
                (RelativeLayout) bindings[37],
                (RelativeLayout) bindings[13],
                (RelativeLayout) bindings[14],
                (View) bindings[23],
                (TripSupportButtonNew) bindings[5],
                (FrameLayout) bindings[19],
                (TicketToggleButtonNew) bindings[4],
                (FrameLayout) bindings[32],
                (ToolbarViewNew) bindings[9]
        );
        // Checks that a binding component was supplied, since executeBindings calls
        // mBindingComponent for its adapters and for wiring the listeners.
        ensureBindingComponentIsNotNull(DataBindingAdapters.class);

        // Clearing the tag drops the layout tag that mapBindings matched on; the same is done for
        // each bound view below.
        this.addressBottomView.setTag(null);

        // The stub proxies learn their parent binding here, which lets executeBindings run the
        // inflated stubs' bindings at its end.
        this.legPreviewBinding.setContainingBinding(this);

        this.idleBottomView.setTag(null);
        this.customMapView.setTag(null);
        this.floatingPinView.setTag(null);
        this.pickupDropoffView.setTag(null);
        this.expenseCodeMandatoryView.setTag(null);
        this.currentLocationLegacy.setTag(null);

        this.notesBinding.setContainingBinding(this);

        // The root view carries a string tag taken from resources. rootFrame, read from slot 0 on
        // the next lines, has its own tag cleared.
        rootView.setTag(rootView.getResources().getString(R.string.tag_dynamic_accessibility));
        rootFrame = (FrameLayout) bindings[0];
        rootFrame.setTag(null);

        // Each included binding is created only when its view exists in the inflated layout;
        // otherwise the field stays null.
        includedStubOne = bindings[15] != null ? MainMapIncludedBinding.bind((View) bindings[15]) : null;
        includedStubTwo = bindings[16] != null ? MainMapIncludedBinding.bind((View) bindings[16]) : null;

        this.idleButtonsView.setTag(null);
        this.tripSupportButton.setTag(null);
        this.ticketToggleButton.setTag(null);
        this.infoViewsView.setTag(null);
        this.idleSecondView.setTag(null);
        this.toolbarView.setTag(null);
        // Links the root view to this binding. invalidateAll then sets the full-rebind bit and
        // schedules the first executeBindings pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until an executeBindings pass clears the flags, and true again
        // once any setter or change handler sets a bit.
        synchronized (this) {
            return mDirtyFlags
                    != 0;
        }
    }

    @Override
    public void invalidateAll() {
        // Every mask tested in executeBindings includes 0x400000, so this single bit runs every
        // block, including the listener wiring that tests 0x400000 alone.
        synchronized (this) {
            // marks every binding expression as dirty
            mDirtyFlags = 0x400000L;
        }
        // The rebind is requested outside the lock; executeBindings takes the same lock to
        // snapshot the flags.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change reported by an observed object to the handler for its local field id,
        // which is the slot passed to updateRegistration or updateLiveDataRegistration. Each
        // handler sets bit 1 << id; for example, id 17 (addressesLiveData) sets 0x20000. A true
        // return lets the base class schedule a rebind, and an unknown id falls through to false.
        switch (localFieldId) {
            case 0:
                return onTicketModelChanged((IdleBottomButtonsViewModel) object, fieldId);
            case 1:
                return onPrescheduleChanged((MutableLiveData<PrescheduleViewModel>) object, fieldId);
            case 2:
                return onFloatingPinChanged((MutableLiveData<FloatingPinViewModel>) object, fieldId);
            case 3:
                return onProposalChanged((MutableLiveData<ProposalViewModel>) object, fieldId);
            case 4:
                return onIdleChanged((MutableLiveData<IdleViewModel>) object, fieldId);
            case 5:
                return onBookingMarkersChanged((MutableLiveData<BookingMarkersViewModel>) object, fieldId);
            case 6:
                return onInfoViewsChanged((MutableLiveData<InfoViewsViewModel>) object, fieldId);
            case 7:
                return onTicketChanged((MutableLiveData<IdleBottomButtonsViewModel>) object, fieldId);
            case 8:
                return onSubServicesModelChanged((SubServicesViewModel) object, fieldId);
            case 9:
                return onTripGlobalChanged((MutableLiveData<TripGlobalViewModel>) object, fieldId);
            case 10:
                return onToolbarChanged((MutableLiveData<ToolbarViewModel>) object, fieldId);
            case 11:
                return onInfoViewsModelChanged((InfoViewsViewModel) object, fieldId);
            case 12:
                return onProposalModelChanged((ProposalViewModel) object, fieldId);
            case 13:
                return onPaymentChanged((MutableLiveData<TripStateViewModel>) object, fieldId);
            case 14:
                return onIdleModelChanged((IdleViewModel) object, fieldId);
            case 15:
                return onAnimatedVisibilityChanged((MutableLiveData<AnimatedVisibility>) object, fieldId);
            case 16:
                return onToolbarModelChanged((ToolbarViewModel) object, fieldId);
            case 17:
                return onAddressesChanged((MutableLiveData<AddressesViewModel>) object, fieldId);
            case 18:
                return onAnimatedVisibilityTwoChanged((MutableLiveData<AnimatedVisibility>) object, fieldId);
            case 19:
                return onAddressesModelChanged((AddressesViewModel) object, fieldId);
            case 20:
                return onFloatingPinModelChanged((FloatingPinViewModel) object, fieldId);
            case 21:
                return onBookingMarkersModelChanged((BookingMarkersViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 means the whole object changed, such as a new LiveData value. Any other property
     * id returns false without marking anything, so only whole-object changes lead to a rebind.
     * Every handler below follows this pattern.
     */
    private boolean onAnimatedVisibilityChanged(MutableLiveData<AnimatedVisibility> object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x8000L;
        }
        return true;
    }

    /**
     * Slot 19 holds the AddressesViewModel read from addressesLiveData. Its bit 0x80000 is in mask
     * 0x4a8000, which refreshes the animated visibility of the address bottom view.
     */
    private boolean onAddressesModelChanged(AddressesViewModel object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x80000L;
        }
        return true;
    }

    private boolean onBookingMarkersChanged(MutableLiveData<BookingMarkersViewModel> object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }

    /**
     * Slot 21, bit 0x200000, is tested only by mask 0x600020, which re-reads and re-registers the
     * booking markers value. No view call depends on this bit alone.
     */
    private boolean onBookingMarkersModelChanged(BookingMarkersViewModel object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x200000L;
        }
        return true;
    }

    private boolean onFloatingPinChanged(MutableLiveData<FloatingPinViewModel> object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }

    /**
     * Bit 0x100000 for slot 20 appears only in mask 0x500004, which re-reads and re-registers the
     * floating pin value.
     */
    private boolean onFloatingPinModelChanged(FloatingPinViewModel object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x100000L;
        }
        return true;
    }

    private boolean onTripGlobalChanged(MutableLiveData<TripGlobalViewModel> object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        return true;
    }

    private boolean onTicketChanged(MutableLiveData<IdleBottomButtonsViewModel> object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        return true;
    }

    /**
     * Slot 0 observes the IdleBottomButtonsViewModel itself. Its bit 0x1 shares mask 0x400081 with
     * the LiveData bit 0x80, so either change re-reads getBottomButtonsVisibility.
     */
    private boolean onTicketModelChanged(IdleBottomButtonsViewModel object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onIdleChanged(MutableLiveData<IdleViewModel> object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }

    /**
     * Slot 18 observes the current-location LiveData nested inside IdleViewModel. Bit 0x40000 is
     * in 0x444010 but not in 0x404010, so a change here updates only the animated visibility
     * applied to rootView.
     */
    private boolean onAnimatedVisibilityTwoChanged(MutableLiveData<AnimatedVisibility> object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x40000L;
        }
        return true;
    }

    /**
     * Slot 14 watches the IdleViewModel object. Its bit 0x4000 is in both 0x444010 and 0x404010,
     * so it refreshes the timetable visibility, the ticket toggle visibility and the
     * current-location visibility together.
     */
    private boolean onIdleModelChanged(IdleViewModel object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x4000L;
        }
        return true;
    }

    private boolean onInfoViewsChanged(MutableLiveData<InfoViewsViewModel> object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        return true;
    }

    private boolean onInfoViewsModelChanged(InfoViewsViewModel object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        return true;
    }

    private boolean onPaymentChanged(MutableLiveData<TripStateViewModel> object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x2000L;
        }
        return true;
    }

    private boolean onPrescheduleChanged(MutableLiveData<PrescheduleViewModel> object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }

    private boolean onProposalChanged(MutableLiveData<ProposalViewModel> object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }

    /**
     * Bit 0x1000 joins 0x8 in mask 0x401008, which refreshes the expense-code view and
     * currentLocationLegacy from the proposal view model.
     */
    private boolean onProposalModelChanged(ProposalViewModel object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1000L;
        }
        return true;
    }

    private boolean onSubServicesModelChanged(SubServicesViewModel object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        return true;
    }

    private boolean onToolbarChanged(MutableLiveData<ToolbarViewModel> object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        return true;
    }

    /**
     * Bit 0x10000 joins 0x400 in mask 0x410400, which recomputes the toolbar visibility.
     */
    private boolean onToolbarModelChanged(ToolbarViewModel object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x10000L;
        }
        return true;
    }

    private boolean onAddressesChanged(MutableLiveData<AddressesViewModel> object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x20000L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock. A change that arrives while the views are
        // being updated sets fresh bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals keep their null or 0 defaults when their block is skipped. Each apply block
        // below tests the same mask as the block that computes its values, so a default reaches a
        // view only when its source is null. Because 0 is View.VISIBLE, a missing model leaves the
        // view shown.
        int ticketShowRequest = 0;
        MutableLiveData<FloatingPinViewModel> liveDataFloatingPinViewModel = floatingPinLiveData;
        FloatingPinViewModel modelFloatingPinViewModel = null;
        int proposalSubTitleShowRequest = 0;
        MutableLiveData<ProposalViewModel> liveDataProposalViewModel = proposalLiveData;
        int expenseCodeShowRequest = 0;
        ProposalViewModel modelProposalViewModel = null;
        MutableLiveData<IdleViewModel> liveDataIdleViewModel = idleLiveData;
        LiveData modelAnimatedVisibility = null;
        int idleTicketButtonShowRequest = 0;
        IdleViewModel modelIdleViewModel = null;
        RecentExpenseCode recentExpenseCode = null;
        MutableLiveData<BookingMarkersViewModel> liveDataBookingMarkersViewModel = bookingMarkersLiveData;
        MutableLiveData<InfoViewsViewModel> liveDataInfoViewsViewModel = infoViewsLiveData;
        MutableLiveData<IdleBottomButtonsViewModel> liveDataIdleBottomButtonsViewModel = ticketLiveData;
        InfoViewsViewModel modelInfoViewsViewModel = null;
        IdleBottomButtonsViewModel modelIdleBottomButtonsViewModel = null;
        MutableLiveData<ToolbarViewModel> liveDataToolbarViewModel = toolbarLiveData;
        MutableLiveData<AddressesViewModel> liveDataAddressesViewModel = addressesLiveData;
        BookingMarkersViewModel modelBookingMarkersViewModel = null;
        LiveData addressesVisibilityLiveData = null;
        AnimatedVisibility addressesVisibility = null;
        AddressesViewModel modelAddressesViewModel = null;
        AnimatedVisibility idleButtonsVisibility = null;
        AnimatedVisibility currentLocationVisibility = null;
        int toolbarModelVisibility = 0;
        ToolbarViewModel toolbarViewModel = null;

        // Mask 0x500004 covers bit 2 (floatingPinLiveData), bit 20 (its value) and bit 22.
        // updateRegistration moves the slot 20 observer onto whichever view model is current,
        // dropping the previous one, and clears the slot when the value is null.
        if ((dirtyFlags & 0x500004L) != 0) {
            if (liveDataFloatingPinViewModel != null) {
                modelFloatingPinViewModel = liveDataFloatingPinViewModel.getValue();
            }
            updateRegistration(20, modelFloatingPinViewModel);
        }
        if ((dirtyFlags & 0x401008L) != 0) {
            if (liveDataProposalViewModel != null) {
                modelProposalViewModel = liveDataProposalViewModel.getValue();
            }
            updateRegistration(12, modelProposalViewModel);


            // Tests the same mask as the outer block, so these three values are recomputed on
            // every pass that re-reads the proposal. With a null model they fall back to 0 and
            // null.
            if ((dirtyFlags & 0x401008L) != 0) {
                proposalSubTitleShowRequest = (modelProposalViewModel != null) ? modelProposalViewModel.getImmediatePrebookingShadowVisibility() : 0;
                recentExpenseCode = (modelProposalViewModel != null) ? modelProposalViewModel.getRecentExpenseCode() : null;
                expenseCodeShowRequest = (modelProposalViewModel != null) ? modelProposalViewModel.getExpenseCodeVisibility() : 0;
            }
        }
        // If only the current-location LiveData posts a value, onAnimatedVisibilityTwoChanged sets
        // 0x40000. Since 0x40000 & 0x444010 is nonzero, this block re-reads idleLiveData. Since
        // 0x40000 & 0x404010 is zero, the timetable and ticket-toggle values are not read.
        if ((dirtyFlags & 0x444010L) != 0) {
            if (liveDataIdleViewModel != null) {
                modelIdleViewModel = liveDataIdleViewModel.getValue();
            }
            updateRegistration(14, modelIdleViewModel);


            if ((dirtyFlags & 0x404010L) != 0) {
                if (modelIdleViewModel != null) {
                    idleButtonsVisibility = modelIdleViewModel.getTimetableAnimatedVisibility();
                    idleTicketButtonShowRequest = modelIdleViewModel.getTicketToggleVisibility();
                }
            }
            // The nested LiveData is fetched again on each pass through this block. If the
            // IdleViewModel is replaced, updateLiveDataRegistration moves the slot 18 observer to
            // the new model's LiveData; a null model clears it.
            if (modelIdleViewModel != null) {
                modelAnimatedVisibility = modelIdleViewModel.getCurrentLocationVisibility();
            }
            updateLiveDataRegistration(18, modelAnimatedVisibility);

            if (modelAnimatedVisibility != null) {
                currentLocationVisibility = (AnimatedVisibility) modelAnimatedVisibility.getValue();
            }
        }
        // Only the registration happens for the booking markers value. The map view receives the
        // LiveData itself further down, under mask 0x400020.
        if ((dirtyFlags & 0x600020L) != 0) {
            if (liveDataBookingMarkersViewModel != null) {
                modelBookingMarkersViewModel = liveDataBookingMarkersViewModel.getValue();
            }
            updateRegistration(21, modelBookingMarkersViewModel);
        }
        if ((dirtyFlags & 0x400840L) != 0) {
            if (liveDataInfoViewsViewModel != null) {
                modelInfoViewsViewModel = liveDataInfoViewsViewModel.getValue();
            }
            updateRegistration(11, modelInfoViewsViewModel);
        }
        // Covers bit 0 (the IdleBottomButtonsViewModel), bit 7 (ticketLiveData) and bit 22.
        if ((dirtyFlags & 0x400081L) != 0) {
            if (liveDataIdleBottomButtonsViewModel != null) {
                modelIdleBottomButtonsViewModel = liveDataIdleBottomButtonsViewModel.getValue();
            }
            updateRegistration(0, modelIdleBottomButtonsViewModel);


            if ((dirtyFlags & 0x400081L) != 0) {
                ticketShowRequest = (modelIdleBottomButtonsViewModel != null) ? modelIdleBottomButtonsViewModel.getBottomButtonsVisibility() : 0;
            }
        }
        // Covers bit 10 (toolbarLiveData), bit 16 (its ToolbarViewModel) and bit 22. A null model
        // leaves toolbarModelVisibility at 0.
        if ((dirtyFlags & 0x410400L) != 0) {
            if (liveDataToolbarViewModel != null) {
                toolbarViewModel = liveDataToolbarViewModel.getValue();
            }
            updateRegistration(16, toolbarViewModel);


            if ((dirtyFlags & 0x410400L) != 0) {
                toolbarModelVisibility = (toolbarViewModel != null) ? toolbarViewModel.getToolbarVisibility() : 0;
            }
        }
        // Covers bit 15 (the nested visibility LiveData), bit 17 (addressesLiveData) and bit 19
        // (the AddressesViewModel), since any of them can change the visibility of
        // addressBottomView. For example, a new AddressesViewModel sets 0x80000, and 0x80000 &
        // 0x4a8000 is nonzero, so slot 15 moves to the new model's getAddressBottomViewVisibility.
        if ((dirtyFlags & 0x4a8000L) != 0) {
            if (liveDataAddressesViewModel != null) {
                modelAddressesViewModel = liveDataAddressesViewModel.getValue();
            }
            updateRegistration(19, modelAddressesViewModel);
            if (modelAddressesViewModel != null) {
                addressesVisibilityLiveData = modelAddressesViewModel.getAddressBottomViewVisibility();
            }
            updateLiveDataRegistration(15, addressesVisibilityLiveData);

            if (addressesVisibilityLiveData != null) {
                addressesVisibility = (AnimatedVisibility) addressesVisibilityLiveData.getValue();
            }
        }
        // addressesVisibility stays null when the model or its nested LiveData is missing, and
        // that null is passed on to the adapter.
        if ((dirtyFlags & 0x4a8000L) != 0) {
            mBindingComponent.getBindingAdapters().setAnimatedVisibility(this.addressBottomView, addressesVisibility);
        }
        // Both views receive the MutableLiveData itself, not its value. This runs only when the
        // LiveData reference changes (bit 17) or on a full rebind, not when its value changes.
        if ((dirtyFlags & 0x420000L) != 0) {
            this.addressBottomView.setViewModel(liveDataAddressesViewModel);
            this.pickupDropoffView.setViewModel(liveDataAddressesViewModel);
        }
        // The inverse listeners are wired only when bit 22 is set, that is, on the first pass and
        // after invalidateAll; the listener fields are never reassigned.
        if ((dirtyFlags & 0x400000L) != 0) {
            mBindingComponent.getBaseViewBindingInterface().setViewModelAttrChanged(this.addressBottomView, addressesListener);
            mBindingComponent.getBaseViewBindingInterface().setViewModelAttrChanged(this.idleBottomView, proposalListener);
            mBindingComponent.getMapViewBindingInterface().setBookingMarkersAttrChanged(this.customMapView, bookingMarkersListener);
            mBindingComponent.getBaseViewBindingInterface().setViewModelAttrChanged(this.floatingPinView, floatingPinListener);
            mBindingComponent.getBaseViewBindingInterface().setViewModelAttrChanged(this.pickupDropoffView, addressesSecondListener);
            mBindingComponent.getBaseViewBindingInterface().setViewModelAttrChanged(this.idleButtonsView, idleListener);
            mBindingComponent.getBaseViewBindingInterface().setViewModelAttrChanged(this.infoViewsView, infoViewsListener);
            mBindingComponent.getBaseViewBindingInterface().setViewModelAttrChanged(this.idleSecondView, idleSecondListener);
            mBindingComponent.getBaseViewBindingInterface().setViewModelAttrChanged(this.toolbarView, toolbarListener);
        }
        // ticketShowRequest is passed as an int to setVisibility. With no view model it is 0,
        // which is View.VISIBLE.
        if ((dirtyFlags & 0x400081L) != 0) {

            this.idleBottomView.setVisibility(ticketShowRequest);
        }
        // Hands over the LiveData only when ticketLiveData itself changed (bit 7) or on a full
        // rebind; a new value inside it does not trigger this.
        if ((dirtyFlags & 0x400080L) != 0) {
            this.idleBottomView.setViewModel(liveDataIdleBottomButtonsViewModel);
        }
        // The map view gets the LiveData through the map view binding interface rather than a
        // setter on the view.
        if ((dirtyFlags & 0x400020L) != 0) {
            mBindingComponent.getMapViewBindingInterface().setBookingMarkers(this.customMapView, liveDataBookingMarkersViewModel);
        }
        if ((dirtyFlags & 0x400004L) != 0) {
            this.floatingPinView.setViewModel(liveDataFloatingPinViewModel);
        }
        // currentLocationLegacy takes its visibility from the proposal model's
        // getImmediatePrebookingShadowVisibility. The expense-code view takes both its visibility
        // and its recent expense code from the same model. All three fall back to 0 or null
        // without a model.
        if ((dirtyFlags & 0x401008L) != 0) {
            this.expenseCodeMandatoryView.setVisibility(expenseCodeShowRequest);
            BindingAdapters.setRecentExpenseCode(this.expenseCodeMandatoryView, recentExpenseCode);
            this.currentLocationLegacy.setVisibility(proposalSubTitleShowRequest);
        }
        if ((dirtyFlags & 0x400008L) != 0) {
            this.expenseCodeMandatoryView.setViewModel(liveDataProposalViewModel);
        }
        // The current-location animated visibility from IdleViewModel is applied to rootView,
        // under the same mask that computed it.
        if ((dirtyFlags & 0x444010L) != 0) {
            mBindingComponent.getBindingAdapters().setAnimatedVisibility(this.rootView, currentLocationVisibility);
        }
        // The timetable visibility goes to idleButtonsView through the adapter, while
        // idleSecondView gets the ticket toggle's int visibility directly.
        if ((dirtyFlags & 0x404010L) != 0) {
            mBindingComponent.getBindingAdapters().setAnimatedVisibility(this.idleButtonsView, idleButtonsVisibility);
            this.idleSecondView.setVisibility(idleTicketButtonShowRequest);
        }
        if ((dirtyFlags & 0x400010L) != 0) {
            this.idleButtonsView.setViewModel(liveDataIdleViewModel);
            this.idleSecondView.setViewModel(liveDataIdleViewModel);
        }
        if ((dirtyFlags & 0x400040L) != 0) {
            this.infoViewsView.setViewModel(liveDataInfoViewsViewModel);
        }
        // The toolbar visibility goes through BindingAdapters rather than a direct setVisibility
        // call.
        if ((dirtyFlags & 0x410400L) != 0) {

            BindingAdapters.setToolbarVisibility(this.toolbarView, toolbarModelVisibility);
        }
        if ((dirtyFlags & 0x400400L) != 0) {
            this.toolbarView.setViewModel(liveDataToolbarViewModel);
        }
        // A stub binding exists only once its ViewStub has been inflated, so each runs only when
        // getBinding is non-null, and after this binding's own views are updated.
        if (this.legPreviewBinding.getBinding() != null) {
            executeBindingsOn(this.legPreviewBinding.getBinding());
        }
        if (this.notesBinding.getBinding() != null) {
            executeBindingsOn(this.notesBinding.getBinding());
        }
    }

    @Override
    public void setInfoViewsLiveData(@Nullable MutableLiveData<InfoViewsViewModel> liveData) {
        // Observes the new LiveData in slot 6 so later value changes reach onInfoViewsChanged;
        // passing null stops observing. Once the field is stored, the bit is set, property 9 is
        // notified and a rebind is requested.
        updateLiveDataRegistration(6, liveData);
        this.infoViewsLiveData = liveData;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        // The id passed here is the same variable id that setVariable dispatches on.
        super.notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setPrescheduleLiveData(@Nullable MutableLiveData<PrescheduleViewModel> liveData) {
        // Only stores the reference: no slot is registered, no bit is set and no rebind is
        // requested, so this call does not schedule a pass on its own.
        this.prescheduleLiveData = liveData;
    }
    @Override
    public void setAddressesLiveData(@Nullable MutableLiveData<AddressesViewModel> liveData) {
        // Slot 17 observer. Bit 0x20000 later hands the LiveData to both addressBottomView and
        // pickupDropoffView and re-reads the address visibility.
        updateLiveDataRegistration(17, liveData);
        this.addressesLiveData = liveData;
        synchronized (this) {
            mDirtyFlags |= 0x20000L;
        }
        super.notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setTicketLiveData(@Nullable MutableLiveData<IdleBottomButtonsViewModel> liveData) {
        // Slot 7 and bit 0x80 feed both the 0x400081 visibility block and the 0x400080
        // setViewModel block for idleBottomView.
        updateLiveDataRegistration(7, liveData);
        this.ticketLiveData = liveData;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        super.notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setBookingMarkersLiveData(@Nullable MutableLiveData<BookingMarkersViewModel> liveData) {
        // Bit 0x20 reaches mask 0x600020 for registration and mask 0x400020, which passes the
        // LiveData to the map view.
        updateLiveDataRegistration(5, liveData);
        this.bookingMarkersLiveData = liveData;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        super.notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setToolbarLiveData(@Nullable MutableLiveData<ToolbarViewModel> liveData) {
        // Bit 0x400 triggers recomputing the toolbar visibility and passing the LiveData to
        // toolbarView.
        updateLiveDataRegistration(10, liveData);
        this.toolbarLiveData = liveData;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        super.notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setTripGlobalLiveData(@Nullable MutableLiveData<TripGlobalViewModel> liveData) {
        // Only stores the reference, without registering an observer, setting a bit or requesting
        // a rebind.
        this.tripGlobalLiveData = liveData;
    }
    @Override
    public void setIdleLiveData(@Nullable MutableLiveData<IdleViewModel> liveData) {
        // Bit 0x10 is in all three idle masks, so a new idle LiveData refreshes both idle views,
        // their visibilities and the current-location observer.
        updateLiveDataRegistration(4, liveData);
        this.idleLiveData = liveData;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        super.notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setProposalLiveData(@Nullable MutableLiveData<ProposalViewModel> liveData) {
        // Bit 0x8 re-reads the proposal value and hands the LiveData to expenseCodeMandatoryView.
        updateLiveDataRegistration(3, liveData);
        this.proposalLiveData = liveData;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        super.notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setFloatingPinLiveData(@Nullable MutableLiveData<FloatingPinViewModel> liveData) {
        // Bit 0x4 re-registers the floating pin value and hands the LiveData to floatingPinView.
        updateLiveDataRegistration(2, liveData);
        this.floatingPinLiveData = liveData;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setSubServicesViewModel(@Nullable SubServicesViewModel viewModel) {
        // Only stores the view model, without registering it in slot 8 or setting a bit.
        this.subServicesViewModel = viewModel;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Each branch casts the value to the setter's parameter type; for example, id 19 goes to
        // setToolbarLiveData. An id this layout does not declare returns false and leaves the
        // binding unchanged.
        boolean variableSet = true;
        if (13 == variableId) {
            setPrescheduleLiveData((MutableLiveData<PrescheduleViewModel>) variable);
        }
        else if (5 == variableId) {
            setFloatingPinLiveData((MutableLiveData<FloatingPinViewModel>) variable);
        }
        else if (15 == variableId) {
            setProposalLiveData((MutableLiveData<ProposalViewModel>) variable);
        }
        else if (8 == variableId) {
            setIdleLiveData((MutableLiveData<IdleViewModel>) variable);
        }
        else if (3 == variableId) {
            setBookingMarkersLiveData((MutableLiveData<BookingMarkersViewModel>) variable);
        }
        else if (9 == variableId) {
            setInfoViewsLiveData((MutableLiveData<InfoViewsViewModel>) variable);
        }
        else if (7 == variableId) {
            setTicketLiveData((MutableLiveData<IdleBottomButtonsViewModel>) variable);
        }
        else if (17 == variableId) {
            setSubServicesViewModel((SubServicesViewModel) variable);
        }
        else if (6 == variableId) {
            setTripGlobalLiveData((MutableLiveData<TripGlobalViewModel>) variable);
        }
        else if (10 == variableId) {
            setPaymentLiveData((MutableLiveData<TripStateViewModel>) variable);
        }
        else if (19 == variableId) {
            setToolbarLiveData((MutableLiveData<ToolbarViewModel>) variable);
        }
        else if (2 == variableId) {
            setAddressesLiveData((MutableLiveData<AddressesViewModel>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPaymentLiveData(@Nullable MutableLiveData<TripStateViewModel> liveData) {
        // Only stores the reference, without registering slot 13, setting a bit or requesting a
        // rebind.
        this.paymentLiveData = liveData;
    }

}
