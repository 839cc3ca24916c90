package via.rider.statemachine;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.statemachine.analytics.events.proposal.GetProposalAnalytics;
import via.rider.statemachine.analytics.events.proposal.ProposalDeeplinkIsReadyAnalytics;
import via.rider.statemachine.eventhandlers.IdleEventHandler;
import via.rider.statemachine.eventhandlers.PrescheduleEventHandler;
import via.rider.statemachine.eventhandlers.ProposalErrorEventHandler;
import via.rider.statemachine.eventhandlers.ProposalEventHandler;
import via.rider.statemachine.eventhandlers.RiderEventHandlerImpl;
import via.rider.statemachine.payload.IdleStatePayload;
import via.rider.statemachine.states.idle.SetDestinationState;
import via.rider.statemachine.states.idle.SetOriginState;
import via.statemachine.State;
import via.statemachine.StateMachine;

/**
 * The state machine of the rider's trip on the home screen, one for the app. It starts in setting the origin, or
 * the destination where the city sets that first, and goes back there on {@link #reset()}.
 * <p>
 * Views follow it in two ways: by observing its state, and through the view models it hands out per activity,
 * whose LiveData emit again on every change of state so bound views read the view model afresh.
 */
public class TripStateMachine extends StateMachine {

    private final MutableLiveData<State> stateLiveData = new MutableLiveData<>();
    private final Map<FragmentActivity, Map<Class<?>, MutableLiveData<?>>> viewModelLiveData = new HashMap<>();

    private TripStateMachine() {
        addEventHandler(new PrescheduleEventHandler(this));
        addEventHandler(new ProposalErrorEventHandler(this));
        addEventHandler(new ProposalEventHandler(this));
        addEventHandler(new IdleEventHandler(this));
        addEventHandler(new RiderEventHandlerImpl(this));
        addEventAnalyticsLog(new GetProposalAnalytics());
        addEventAnalyticsLog(new ProposalDeeplinkIsReadyAnalytics());
        start(createInitialState());
    }

    public static TripStateMachine getInstance() {
        return TripStateMachineHolder.getInstance();
    }

    public static TripStateMachine getStateMachine() {
        return getInstance();
    }

    /**
     * Back to the first state, with an empty trip, no history and no saved states.
     */
    public static void reset() {
        TripStateMachine tripStateMachine = getInstance();
        tripStateMachine.start(tripStateMachine.createInitialState());
    }

    private State createInitialState() {
        Class<? extends State> stateClass = RepositoriesContainer.getInstance().getSettingsManager().isSetDestinationFirst()
                ? SetDestinationState.class : SetOriginState.class;
        return buildState(State.builder(stateClass).setPayload(new IdleStatePayload()));
    }

    public void observe(LifecycleOwner owner, Observer<State> observer) {
        stateLiveData.observe(owner, observer);
    }

    /**
     * The activity's view model of the given class, in a LiveData that emits it again on every change of state.
     * The LiveData is dropped when the activity is destroyed.
     */
    @SuppressWarnings("unchecked")
    public <VM extends ViewModel> MutableLiveData<VM> getViewModelLiveData(FragmentActivity activity, Class<VM> viewModelClass) {
        Map<Class<?>, MutableLiveData<?>> liveDataByClass = viewModelLiveData.get(activity);
        if (liveDataByClass == null) {
            liveDataByClass = new HashMap<>();
            viewModelLiveData.put(activity, liveDataByClass);
            activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    viewModelLiveData.remove(activity);
                }
            });
        }
        MutableLiveData<VM> liveData = (MutableLiveData<VM>) liveDataByClass.get(viewModelClass);
        if (liveData == null) {
            liveData = new MutableLiveData<>(new ViewModelProvider(activity).get(viewModelClass));
            liveDataByClass.put(viewModelClass, liveData);
        }
        return liveData;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void onStateChanged(State previousState, State newState) {
        stateLiveData.setValue(newState);
        // Observers may ask for more view models meanwhile, so the LiveData are gathered first.
        List<MutableLiveData> liveDataList = new ArrayList<>();
        for (Map<Class<?>, MutableLiveData<?>> liveDataByClass : viewModelLiveData.values()) {
            liveDataList.addAll(liveDataByClass.values());
        }
        for (MutableLiveData liveData : liveDataList) {
            liveData.setValue(liveData.getValue());
        }
    }

    @Override
    protected void onEventAnalytics(String name, String type, Map<String, String> parameters) {
        MParticle.EventType eventType = MParticle.EventType.Other;
        for (MParticle.EventType value : MParticle.EventType.values()) {
            if (value.toString().equals(type)) {
                eventType = value;
            }
        }
        AnalyticsLogger.logCustomEvent(name, eventType, parameters);
    }

    /**
     * Holds the one instance, made when first asked for.
     */
    public static final class TripStateMachineHolder {

        private static TripStateMachine instance;

        private TripStateMachineHolder() {
        }

        public static synchronized TripStateMachine getInstance() {
            if (instance == null) {
                instance = new TripStateMachine();
            }
            return instance;
        }
    }
}
