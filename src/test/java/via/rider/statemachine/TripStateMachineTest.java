package via.rider.statemachine;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.statemachine.events.activity.ClickActivityBackButtonEvent;
import via.rider.statemachine.events.idle.ClickOriginAddressViewEvent;
import via.rider.statemachine.events.idle.ClickSetDestinationEvent;
import via.rider.statemachine.events.idle.ClickSetOriginEvent;
import via.rider.statemachine.events.map.MapMoveCanceledEvent;
import via.rider.statemachine.events.map.MapMoveFinishedEvent;
import via.rider.statemachine.events.map.MapMoveStartedEvent;
import via.rider.statemachine.payload.ClickSetOriginEventPayload;
import via.rider.statemachine.states.idle.SetDestinationState;
import via.rider.statemachine.states.idle.SetOriginState;
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState;
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginMapMovingState;
import via.rider.statemachine.states.proposal.preschedule.RequestingProposalState;
import via.statemachine.Event;
import via.statemachine.State;

/** The steps of setting the trip's addresses, in a city that sets the pickup first. */
@RunWith(RiderTestRunner.class)
public class TripStateMachineTest {
    private static final ViaLatLng DOUGLAS = new ViaLatLng(54.152, -4.482);

    @Before
    public void pickupFirst() throws Exception {
        Screens.server();
        RepositoriesContainer.getInstance().getSettingsManager().setPickupFirstDisabled(false);
        TripStateMachine.reset();
    }

    private static State<?> on(Class<? extends Event> event, Object payload) {
        TripStateMachine.getInstance().dispatch(event, payload);
        return TripStateMachine.getInstance().getState();
    }

    /** Moving the map lifts the pin; the move's end, or its cancel, puts it down in the same step. */
    @Test
    public void mapMovesKeepTheStep() {
        assertTrue(on(MapMoveStartedEvent.class, null) instanceof SetOnMapOriginMapMovingState);
        assertTrue(on(MapMoveCanceledEvent.class, null) instanceof SetOriginState);
        on(MapMoveStartedEvent.class, null);
        assertTrue(on(MapMoveFinishedEvent.class, null) instanceof SetOriginState);
    }

    /** Back leaves the address search, and the drop-off step for the pickup. */
    @Test
    public void backGoesToTheStepBefore() {
        assertTrue(on(ClickOriginAddressViewEvent.class, null) instanceof EditOriginAddressState);
        assertTrue(on(ClickActivityBackButtonEvent.class, null) instanceof SetOriginState);
        assertTrue(on(ClickSetOriginEvent.class, new ClickSetOriginEventPayload(DOUGLAS)) instanceof SetDestinationState);
        assertTrue(on(ClickActivityBackButtonEvent.class, null) instanceof SetOriginState);
    }

    /** Once both ends are set and a proposal is asked for, the address steps' events are refused. */
    @Test
    public void addressEventsAreRefusedWhileAProposalIsRequested() {
        on(ClickSetOriginEvent.class, new ClickSetOriginEventPayload(DOUGLAS));
        assertTrue(on(ClickSetDestinationEvent.class, new ViaLatLng(54.1462, -4.4776)) instanceof RequestingProposalState);
        assertTrue(on(ClickOriginAddressViewEvent.class, null) instanceof RequestingProposalState);
    }
}
