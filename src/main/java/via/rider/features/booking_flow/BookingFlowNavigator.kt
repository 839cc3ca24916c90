package via.rider.features.booking_flow

import via.rider.components.tracking.PrescheduleFlowRouter
import via.rider.repository.repository.RepositoriesContainer
import via.statemachine.State
import via.statemachine.StateMachine

/**
 * Moves the booking flow between its steps (details, schedule, extra passengers, proposals).
 */
class BookingFlowNavigator {

    companion object {
        /** The state of the step after the current one. */
        @JvmStatic
        fun getNextStepState(
            currentState: State<*>,
            repositoriesContainer: RepositoriesContainer,
            stateMachine: StateMachine
        ): State<*> = PrescheduleFlowRouter.next(currentState, repositoriesContainer, stateMachine)

        /** The state of the step before the current one, or the state before the proposal. */
        @JvmStatic
        fun getPreviousStepState(
            currentState: State<*>,
            repositoriesContainer: RepositoriesContainer,
            stateMachine: StateMachine
        ): State<*> = PrescheduleFlowRouter.back(currentState, repositoriesContainer, stateMachine)
    }
}
