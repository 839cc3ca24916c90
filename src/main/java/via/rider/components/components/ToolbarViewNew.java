/*
 * Keeps the toolbar's visibility and its profile switcher in step with outside state. Each view
 * model bind sets the toolbar's visibility. Each account change in AccountStore reruns
 * showProfile, which hides the switcher unless the rider has more than one profile and then fills
 * in the persona's name and payment method. A tap runs switchProfile, which sends a
 * ChangePersonaRequest for another profile and dispatches TripStateMachine events before the
 * request and after its answer. The layout must hold R.id.profileSwitcher, because the constructor
 * looks it up and uses it at once.
 */
package via.rider.components.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import isleofman.rider.R;

import via.rider.account.data_manager.AccountStore;
import via.rider.activities.ProfilePaymentView;
import via.rider.activities.RiderActivity;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.request.ChangePersonaRequest;
import via.rider.model.ProfileItem;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.events.toolbar.ChangePersonaErrorEvent;
import via.rider.statemachine.events.toolbar.ChangePersonaRequestSent;
import via.rider.statemachine.events.toolbar.PersonaChangeResponseEvent;
import via.rider.statemachine.events.toolbar.ProfileSwitcherClickedEvent;
import via.rider.util.ContextActivityResolver;
import via.rider.util.ProfileUtils;
import via.rider.viewmodel.ToolbarViewModel;
import via.smvvm.BaseView;

/**
 * The map screen's toolbar; shown as its view model says. With more than one profile it shows the
 * active one and the payment method it charges; a tap moves the rides to the rider's other profile.
 */
public class ToolbarViewNew extends BaseView<ViewDataBinding, ToolbarViewModel> {

    /**
     * Found once in the constructor and reused by every later redraw and tap.
     */
    private ProfilePaymentView profileSwitcher;

    public ToolbarViewNew(Context context) {
        this(context, null);
    }

    public ToolbarViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The switcher must be in the view tree by now, since the next line dereferences it.
        profileSwitcher = findViewById(R.id.profileSwitcher);
        profileSwitcher.setOnClickListener(v -> switchProfile());
        // The observer is tied to the hosting activity's lifecycle. If the store already holds an
        // account, LiveData delivers it once the activity is started, so the switcher fills in
        // without waiting for a change.
        AccountStore.get().getLiveData().observe(ContextActivityResolver.INSTANCE.findFragmentActivity(context), account -> showProfile());
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.map_toolbar_view;
    }

    @Override
    protected void onBindViewModel(@Nullable ToolbarViewModel viewModel) {
        if (viewModel != null) {
            // A null view model leaves the visibility as it was.
            setVisibility(viewModel.getToolbarVisibility());
        }
    }

    private void showProfile() {
        PersonaInfo persona = ProfileUtils.getCurrentPersona();
        // Visibility is set before the persona check, so it still follows the profile count when
        // there is no persona.
        profileSwitcher.setVisibility(ProfileUtils.hasMultipleProfiles() ? VISIBLE : GONE);
        // Without a persona or persona type, the name and payment text stay as last shown.
        if (persona == null || persona.getPersonaType() == null) {
            return;
        }
        profileSwitcher.setProfileName(getContext().getString(persona.getPersonaType().getTextId()));
        profileSwitcher.setCreditCardInfo(ProfileUtils.getPaymentMethodName(ProfileUtils.getDefaultPaymentMethod()));
    }

    private void switchProfile() {
        PersonaInfo current = ProfileUtils.getCurrentPersona();
        // A blocked switch returns before any event is dispatched, so the state machine never sees
        // the tap.
        if (current == null || ProfileUtils.isProfileSwitchBlocked()) {
            return;
        }
        // Dispatched before the search for another profile, so it fires even when no other profile
        // is found.
        TripStateMachine.getInstance().dispatch(ProfileSwitcherClickedEvent.class, null);
        // The first item whose persona id differs from the current one is the target. With
        // profiles A (current) and B it is B; with three profiles, it is the first non-current one
        // in list order.
        for (ProfileItem item : ProfileUtils.getProfileItems(false)) {
            if (!item.getPersonaInfo().getPersonaId().equals(current.getPersonaId())) {
                // The hosting activity must be a RiderActivity, or this cast throws
                // ClassCastException.
                RiderActivity activity = (RiderActivity) ContextActivityResolver.INSTANCE.findFragmentActivity(getContext());
                // Loading is turned on before sending, and each of the two callbacks below turns
                // it off.
                profileSwitcher.setLoading(true);
                TripStateMachine.getInstance().dispatch(ChangePersonaRequestSent.class, null);
                new ChangePersonaRequest(activity.getWhoAmI(), activity.getClientDetails(), activity.getCityId(), item.getPersonaInfo().getPersonaId(),
                        response -> {
                            // Saved first, so the showProfile call below works from the personas
                            // the server returned.
                            ProfileUtils.savePersonas(response.getPersonas());
                            profileSwitcher.setLoading(false);
                            showProfile();
                            TripStateMachine.getInstance().dispatch(PersonaChangeResponseEvent.class, null);
                        },
                        error -> {
                            // Nothing is redrawn on error, so the switcher keeps showing the old
                            // profile.
                            profileSwitcher.setLoading(false);
                            // The error itself travels as the event's payload.
                            TripStateMachine.getInstance().dispatch(ChangePersonaErrorEvent.class, error);
                        }).send();
                // Only one request is sent per tap.
                return;
            }
        }
    }
}
