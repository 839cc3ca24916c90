package via.rider.statemachine.states.proposal;

import via.rider.statemachine.payload.ProposalStatePayload;
import via.rider.statemachine.states.BaseRiderTripState;

/**
 * Base of the states from asking for ride proposals to booking one.
 */
public abstract class ProposalState<P extends ProposalStatePayload> extends BaseRiderTripState<P> {

    @Override
    public P getPayload() {
        return super.getPayload();
    }

    @Override
    public P getStatePayload() {
        return super.getStatePayload();
    }
}
