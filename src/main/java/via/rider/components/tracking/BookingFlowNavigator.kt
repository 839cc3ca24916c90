package via.rider.components.tracking

import via.rider.repository.repository.RepositoriesContainer
import via.statemachine.State
import via.statemachine.StateMachine

/**
 * Moves the booking flow one step forward or back, as the shared flow progress says.
 */
object BookingFlowNavigator {

    fun getNextStepState(
        state: State<*>?,
        repositoriesContainer: RepositoriesContainer,
        tripStateMachine: StateMachine
    ): State<*> = PrescheduleFlowRouter.next(state, repositoriesContainer, tripStateMachine)

    fun getPreviousStepState(
        state: State<*>?,
        repositoriesContainer: RepositoriesContainer,
        tripStateMachine: StateMachine
    ): State<*> = PrescheduleFlowRouter.back(state, repositoriesContainer, tripStateMachine)
}
