/*
 * Keeps a proposal screen in step with two view models, each held in a MutableLiveData.
 * mapBindings gathers the views into an indexed array. The constructor hands them to the base
 * class, wraps three ViewStubs in proxies and queues a first full pass. Setters and change
 * callbacks only set bits in dirtyFlags and ask for a rebind. executeBindings later takes and
 * clears those bits. It then re-reads only the dirty model groups and writes text, visibility,
 * enabled state and a click listener onto the views. Finally it runs the bindings of any stub that
 * has been inflated.
 */
package via.rider.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewStubProxy;

import isleofman.rider.R;

public class PrescheduleProposalBindingImpl extends PrescheduleProposalBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
            sViewsWithIds = new android.util.SparseIntArray();
        // Maps each view id to its slot in the bindings array. Slots 0 and 2 to 5 are not listed;
        // those are the root and the four views whose tags the constructor clears.
        sViewsWithIds.put(R.id.proposalPreschedulingViewStub, 1);
        sViewsWithIds.put(R.id.llSelectFirstProposal, 6);
        sViewsWithIds.put(R.id.rlAnimationContainer, 7);
        sViewsWithIds.put(R.id.bookingTravelReasonsStub, 8);
        sViewsWithIds.put(R.id.extraPassengersViewStub, 9);
        sViewsWithIds.put(R.id.llBottomView, 10);
        sViewsWithIds.put(R.id.rlProposalButtonsContainer, 11);
        sViewsWithIds.put(R.id.progress_layout_proposal, 12);
        sViewsWithIds.put(R.id.mapMarkerLoaderProposal, 13);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // click listener, created once and reused
    private via.rider.databinding.PrescheduleProposalBindingImpl.PrescheduleClickListener clickListener;
    // dirty flags, -1 marks every binding as stale
    private long dirtyFlags = -1L;

    public PrescheduleProposalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the length of the bindings array, slots 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PrescheduleProposalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 matches the four local field ids, 0 to 3, that onFieldChange handles. Slots 8, 9
        // and 1 are ViewStubs, so each is wrapped in a ViewStubProxy before it reaches the base
        // class.
        super(bindingComponent, root, 4
            , new ViewStubProxy((ViewStub) bindings[8])
            , (via.rider.common.view.PlexLegacyCustomButton) bindings[3]
            , new ViewStubProxy((ViewStub) bindings[9])
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[12]
            , new ViewStubProxy((ViewStub) bindings[1])
            , (android.view.View) bindings[5]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[11]
            , (via.rider.common.view.PlexLegacyCustomButton) bindings[2]
            );
        // Linking each stub proxy back to this binding lets its inflated layout be driven from
        // executeBindings below.
        this.bookingTravelReasonsStub.setContainingBinding(this);
        this.confirmButton.setTag(null);
        this.extraPassengersStub.setContainingBinding(this);
        this.frameContainer.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.proposalPrescheduleStub.setContainingBinding(this);
        this.separatorView.setTag(null);
        this.primaryButton.setTag(null);
        setRootTag(root);
        // Runs last, once every field is assigned, so that the first pass finds all views in
        // place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: bit 0x20 alone is enough because it lies in both
                // masks, 0x25 and 0x2a, so every group is recomputed on the next pass.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is due. Before the constructor's invalidateAll, the initial
            // value -1 already counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 13, 15 and 11 are routed to setPreschedule, setProposal and setError. Any other id
        // returns false, telling the caller the variable was not taken.
        boolean variableSet = true;
        if (13 == variableId) {
            setPreschedule((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.PrescheduleViewModel>) variable);
        }
        else if (15 == variableId) {
            setProposal((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.ProposalViewModel>) variable);
        }
        else if (11 == variableId) {
            setError((via.statemachine.utils.Optional<via.rider.infra.frontend.error.APIError>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPreschedule(@Nullable androidx.lifecycle.MutableLiveData<via.rider.viewmodel.PrescheduleViewModel> Preschedule) {
        // Observing the new LiveData under local id 2 means later value changes reach
        // onFieldChange case 2. That case sets the same 0x4 bit that this setter sets.
        updateLiveDataRegistration(2, Preschedule);
        this.preschedule = Preschedule;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        // 13 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setProposal(@Nullable androidx.lifecycle.MutableLiveData<via.rider.viewmodel.ProposalViewModel> Proposal) {
        // Local id 3 and bit 0x8 play the same role for the proposal LiveData that 2 and 0x4 play
        // for preschedule.
        updateLiveDataRegistration(3, Proposal);
        this.proposal = Proposal;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setError(@Nullable via.statemachine.utils.Optional<via.rider.infra.frontend.error.APIError> Error) {
        this.error = Error;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 and 1 are the model objects, registered during executeBindings. Ids 2 and 3
        // are their LiveData holders, registered by the setters. A return of true marks the change
        // as one that needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePrescheduleModel((via.rider.viewmodel.PrescheduleViewModel) object, fieldId);
            case 1 :
                return onChangeProposalModel((via.rider.viewmodel.ProposalViewModel) object, fieldId);
            case 2 :
                return onChangePrescheduleLiveData((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.PrescheduleViewModel>) object, fieldId);
            case 3 :
                return onChangeProposalLiveData((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.ProposalViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePrescheduleModel(via.rider.viewmodel.PrescheduleViewModel PrescheduleModel, int fieldId) {
        // Only fieldId 0 marks the group dirty. Notifications for any other field id return false
        // and leave the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProposalModel(via.rider.viewmodel.ProposalViewModel ProposalModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePrescheduleLiveData(androidx.lifecycle.MutableLiveData<via.rider.viewmodel.PrescheduleViewModel> PrescheduleLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProposalLiveData(androidx.lifecycle.MutableLiveData<via.rider.viewmodel.ProposalViewModel> ProposalLiveData, int fieldId) {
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
        // The flags are copied and cleared under the lock. A change arriving during the pass
        // therefore sets fresh bits and causes another pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String preschedulePrimaryButton = null;
        via.rider.viewmodel.PrescheduleViewModel prescheduleModel = null;
        via.rider.viewmodel.ProposalViewModel proposalModel = null;
        int prescheduleVisibility = 0;
        androidx.lifecycle.MutableLiveData<via.rider.viewmodel.PrescheduleViewModel> preschedule = this.preschedule;
        android.view.View.OnClickListener proposalPrescheduleStubVisibilityOnViewClickAnonymousClass = null;
        int proposalPrescheduleStubVisibility = 0;
        androidx.lifecycle.MutableLiveData<via.rider.viewmodel.ProposalViewModel> proposal = this.proposal;
        int proposalFrameContainerVisibility = 0;
        int proposalDivider2Visibility = 0;
        int proposalConfirmButtonVisibility = 0;
        boolean proposalPrimaryButtonEnabled = false;
        java.lang.String proposalConfirmButtonText = null;

        // 0x25 is 0x20 | 0x4 | 0x1: invalidation, a new or changed preschedule LiveData, or a
        // notice from the preschedule model. For example, after setPreschedule the flags are 0x4,
        // and 0x4 & 0x25 = 0x4, so this block runs.
        if ((dirtyFlags & 0x25L) != 0) {
            prescheduleModel = preschedule != null ? preschedule.getValue() : null;
            // Observation moves to whatever model the LiveData now holds, so that model's notices
            // arrive under local id 0.
            updateRegistration(0, prescheduleModel);
            // With no model, the locals keep their defaults: null text, visibility 0 and a null
            // listener. The views then get exactly those values below.
            if (prescheduleModel != null) {
                prescheduleVisibility = prescheduleModel.getPrimaryButtonVisibility();
                // One listener is created on first use and reused. setModel only points it at the
                // current model.
                if (clickListener == null) {
                    clickListener = new PrescheduleClickListener();
                }
                proposalPrescheduleStubVisibilityOnViewClickAnonymousClass = clickListener.setModel(prescheduleModel);
                proposalPrescheduleStubVisibility = prescheduleModel.getPreschedulingStubVisibility();
                preschedulePrimaryButton = prescheduleModel.getPrimaryButtonText();
            }
        }
        // 0x2a is 0x20 | 0x8 | 0x2, the proposal counterpart of the mask above.
        if ((dirtyFlags & 0x2aL) != 0) {
            proposalModel = proposal != null ? proposal.getValue() : null;
            updateRegistration(1, proposalModel);
            if (proposalModel != null) {
                proposalDivider2Visibility = proposalModel.getSeparatorVisibility();
                proposalConfirmButtonVisibility = proposalModel.getConfirmButtonVisibility();
                proposalPrimaryButtonEnabled = proposalModel.isPrimaryButtonEnabled();
                proposalFrameContainerVisibility = proposalModel.getFrameContainerVisibility();
                proposalConfirmButtonText = proposalModel.getConfirmButtonText();
            }
        }

        // The primary button's enabled state comes from the proposal group, while its text and
        // visibility come from the preschedule group below.
        if ((dirtyFlags & 0x2aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmButton, proposalConfirmButtonText);
            this.confirmButton.setVisibility(proposalConfirmButtonVisibility);
            this.frameContainer.setVisibility(proposalFrameContainerVisibility);
            this.separatorView.setVisibility(proposalDivider2Visibility);
            this.primaryButton.setEnabled(proposalPrimaryButtonEnabled);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // The preschedule model's listener is set on confirmButton, even though that button's
            // text and visibility come from the proposal.
            this.confirmButton.setOnClickListener(proposalPrescheduleStubVisibilityOnViewClickAnonymousClass);
            // Visibility is applied to the raw ViewStub only before inflation. Once inflated, the
            // stub has been replaced in the hierarchy by its layout.
            if (this.proposalPrescheduleStub.isInflated() == false) {
                this.proposalPrescheduleStub.getViewStub().setVisibility(proposalPrescheduleStubVisibility);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryButton, preschedulePrimaryButton);
            this.primaryButton.setVisibility(prescheduleVisibility);
        }
        // Inflated stub bindings run on every pass, whatever the dirty bits, so their own pending
        // changes are applied together with this binding's.
        if (bookingTravelReasonsStub.getBinding() != null) {
            executeBindingsOn(bookingTravelReasonsStub.getBinding());
        }
        if (extraPassengersStub.getBinding() != null) {
            executeBindingsOn(extraPassengersStub.getBinding());
        }
        if (proposalPrescheduleStub.getBinding() != null) {
            executeBindingsOn(proposalPrescheduleStub.getBinding());
        }
    }
    // Listener Stub Implementations
    public static class PrescheduleClickListener implements android.view.View.OnClickListener{
        /**
         * The model currently being forwarded to; setModel replaces it on each preschedule pass.
         */
        private via.rider.viewmodel.PrescheduleViewModel value;
        // returns null without a model, so that no listener gets set
        public PrescheduleClickListener setModel(via.rider.viewmodel.PrescheduleViewModel value) {
            this.value = value;
                return value == null ? null : this;
        }
    @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tap, with the clicked view, to the model set at the last pass.
            this.value.onConfirmButtonClick(arg0); 
        }
    }
}
