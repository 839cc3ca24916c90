/*
 * Gives typed, final handles to the views of the proposal screen's bottom part and declares three
 * bindable variables: two view models held in LiveData and an optional API error. The concrete
 * binding maps the layout once and passes every view into the constructor, so the handles do not
 * change afterwards. Three of the handles are ViewStubProxy objects for parts of the layout that
 * are inflated on demand, so their inner views are reached through the proxy rather than directly.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.MutableLiveData;

import via.rider.common.view.PlexLegacyCustomButton;
import via.rider.infra.frontend.error.APIError;
import via.rider.viewmodel.PrescheduleViewModel;
import via.rider.viewmodel.ProposalViewModel;
import via.statemachine.utils.Optional;

/**
 * Views and variables of the proposal screen's bottom part (preschedule_proposal);
 * PrescheduleProposalBindingImpl binds them.
 */
public abstract class PrescheduleProposalBindingBase extends ViewDataBinding {
    /**
     * A ViewStubProxy lets code check isInflated() and reach the inflated view or its binding
     * after inflation; before that, the stub's content is not in the hierarchy.
     */
    @NonNull
    public final ViewStubProxy bookingTravelReasonsStub;
    @NonNull
    public final PlexLegacyCustomButton confirmButton;
    @NonNull
    public final ViewStubProxy extraPassengersStub;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final LinearLayout llBottomView;
    @NonNull
    public final LinearLayout llSelectFirstProposal;
    @NonNull
    public final ImageView mapMarkerLoaderProposal;
    @NonNull
    public final RelativeLayout progressLayoutProposal;
    @NonNull
    public final ViewStubProxy proposalPrescheduleStub;
    @NonNull
    public final View separatorView;
    @NonNull
    public final RelativeLayout rlAnimationContainer;
    @NonNull
    public final RelativeLayout rlProposalButtonsContainer;
    @NonNull
    public final PlexLegacyCustomButton primaryButton;

    /**
     * Held as MutableLiveData, so a bound expression can follow later values of the view model and
     * not only the one present when it was set.
     */
    @Bindable
    protected MutableLiveData<PrescheduleViewModel> preschedule;
    @Bindable
    protected MutableLiveData<ProposalViewModel> proposal;
    /**
     * This Optional comes from via.statemachine.utils, not java.util.
     */
    @Bindable
    protected Optional<APIError> error;

    /**
     * Parameter order must match the order in which the concrete binding passes the mapped views.
     * Several parameters share a type (three ViewStubProxy, three RelativeLayout, two
     * PlexLegacyCustomButton, two LinearLayout), so swapping two of them would still compile.
     */
    protected PrescheduleProposalBindingBase(Object _bindingComponent, View _root,
            int _localFieldCount, ViewStubProxy bookingTravelReasonsStub,
            PlexLegacyCustomButton confirmButton, ViewStubProxy extraPassengersStub,
            FrameLayout frameContainer, LinearLayout llBottomView,
            LinearLayout llSelectFirstProposal, ImageView mapMarkerLoaderProposal,
            RelativeLayout progressLayoutProposal, ViewStubProxy proposalPrescheduleStub,
            View separatorView, RelativeLayout rlAnimationContainer,
            RelativeLayout rlProposalButtonsContainer, PlexLegacyCustomButton primaryButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bookingTravelReasonsStub = bookingTravelReasonsStub;
        this.confirmButton = confirmButton;
        this.extraPassengersStub = extraPassengersStub;
        this.frameContainer = frameContainer;
        this.llBottomView = llBottomView;
        this.llSelectFirstProposal = llSelectFirstProposal;
        this.mapMarkerLoaderProposal = mapMarkerLoaderProposal;
        this.progressLayoutProposal = progressLayoutProposal;
        this.proposalPrescheduleStub = proposalPrescheduleStub;
        this.separatorView = separatorView;
        this.rlAnimationContainer = rlAnimationContainer;
        this.rlProposalButtonsContainer = rlProposalButtonsContainer;
        this.primaryButton = primaryButton;
    }

    /**
     * Null is accepted, so a caller can clear the preschedule view model as well as set it.
     */
    public abstract void setPreschedule(@Nullable MutableLiveData<PrescheduleViewModel> preschedule);

    public abstract void setProposal(@Nullable MutableLiveData<ProposalViewModel> proposal);
}
