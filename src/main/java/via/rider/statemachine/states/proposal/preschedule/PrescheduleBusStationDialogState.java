package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.ProposalStatePayload;

/**
 * A dialog tells that the trip starts or ends at a bus station.
 */
public class PrescheduleBusStationDialogState extends PrescheduleState<ProposalStatePayload> {
}
