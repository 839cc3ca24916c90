/*
 * Routes the pre-scheduling booking flow between steps named by strings, and logs analytics about
 * passenger changes. `next` and `back` read the step names from the shared
 * `SharedBookingFlowProgress` singleton and pick a target step. `nextPreschedulingStep` maps that
 * name to a new state, which the trip state machine builds with a matching payload. Along the way
 * the code reads and changes shared singletons: the ride schedule, the timeslot repository and the
 * plus-one manager's cache. `next` clears the shared loading flag after the state is built, and
 * `back` sets it.
 */
package via.rider.components.tracking

import com.mparticle.MParticle
import via.rider.ViaRiderApplication
import via.rider.analytics.AnalyticsTracker
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.enums.EventType
import via.rider.analytics.logs.trip.PassengerTypeNumberEvent
import via.rider.analytics.logs.trip.PassengerTypeNumberEventAction
import via.rider.eventbus.event.PlusOneSnapshot
import via.rider.frontend.entity.rider.PlusOneType
import via.rider.frontend.entity.rider.PlusOneTypesWrapper
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.utils.ListUtils
import via.rider.managers.ConcessionPlusOneManager
import via.rider.model.BookingFlowStepsLoaderMode
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.repository.RideScheduleRepository
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.eventhandlers.ProposalEventHandler
import via.rider.statemachine.payload.PrescheduleStatePayload
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.statemachine.payload.RequestingTimeslotsStatePayload
import via.rider.statemachine.payload.RequestingValidatePrescheduledRideStatePayload
import via.rider.statemachine.states.proposal.OnDemandExtraPassengersState
import via.rider.statemachine.states.proposal.ProposalsListState
import via.rider.statemachine.states.proposal.RequestingOnDemandExtraPassengersState
import via.rider.statemachine.states.proposal.preschedule.RequestingExtraPassengersState
import via.rider.statemachine.states.proposal.preschedule.RequestingProposalState
import via.rider.statemachine.states.proposal.preschedule.RequestingTimeslotsState
import via.rider.statemachine.states.proposal.preschedule.RequestingTravelReasonState
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState
import via.rider.statemachine.states.proposal.preschedule.StartPrescheduleFlowState
import via.rider.util.ActionAnalyticsMapper
import via.statemachine.State
import via.statemachine.StateMachine
import via.statemachine.exceptions.IllegalEventInStateException

class PrescheduleFlowRouter {
    companion object {
        /**
         * Created once, when the companion is first used, from the application context, so the
         * application instance must exist before any member here is touched.
         */
        private val analyticsLogger: AnalyticsTracker = AnalyticsTracker.getInstance(ViaRiderApplication.getInstance().applicationContext)

        /**
         * Exposed as a static so Java callers can reach the tracker; `trackPassengerTypeNumber`
         * sends its events through this same instance.
         */
        @JvmStatic
        fun getAnalyticsLogger(): AnalyticsTracker {
            return analyticsLogger
        }

        /**
         * Picks between a plain proposal request and validating a prescheduled ride. With V3 off,
         * an `OnDemandExtraPassengersState` or a missing ride schedule gives
         * `RequestingProposalState`. With V3 off and a saved schedule, or with V3 on, it gives the
         * validation state.
         */
        private fun resolveProposalsState(
            state: State<*>,
            tripStateMachine: StateMachine,
            localFeatureToggleRepository: LocalFeatureToggleRepository
        ): State<*> {
            // Drops whatever previous state the machine saved under this key, so that saved state
            // is no longer held once the flow moves on to proposals.
            tripStateMachine.removeSavedPreviousStateByKey("via.rider.statemachine.eventhandlers.ProposalEventHandler.CLICK_EDIT_SCHEDULE_SAVED_STATE_KEY")
            // The state's payload must be a `ProposalStatePayload`; any other type throws
            // `ClassCastException` here.
            val payload: ProposalStatePayload = state.getStatePayload() as ProposalStatePayload
            val hasRideSchedule: Boolean = RideScheduleRepository.getInstance().hasRideSchedule()
            return if (!localFeatureToggleRepository.isPreschedulingV3Enabled() && (state is OnDemandExtraPassengersState || !hasRideSchedule)) {
                createState(RequestingProposalState::class.java, payload, tripStateMachine)
            } else {
                requestValidatePrescheduledRide(payload, tripStateMachine)
            }
        }

        /**
         * Marks the "LOADER" step completed in the shared progress before building the state. The
         * payload takes the ride schedule and the selected timeslot method as the singletons hold
         * them at this moment.
         */
        private fun requestValidatePrescheduledRide(
            proposalStatePayload: ProposalStatePayload,
            tripStateMachine: StateMachine
        ): State<*> {
            SharedBookingFlowProgress.getInstance().markCompleted("LOADER")
            return createState(
                RequestingValidatePrescheduledRideState::class.java,
                RequestingValidatePrescheduledRideStatePayload(
                    proposalStatePayload,
                    RideScheduleRepository.getInstance().rideSchedule,
                    PreschedulingTimeslotsRepository.getInstance().selectedTimeslotMethod
                ),
                tripStateMachine
            )
        }

        /**
         * Building through the state machine lets the machine construct the state itself. The
         * unchecked cast assumes `buildState` returns an instance of the class that was asked for.
         */
        private fun <NewState : State<*>> createState(stateClass: Class<NewState>, payload: Any?, tripStateMachine: StateMachine): NewState {
            return tripStateMachine.buildState(State.builder(stateClass).setPayload(payload)) as NewState
        }

        /**
         * Only four step names are known: DETAILS, EXTRA_PASSENGERS, SCHEDULE and PROPOSALS. Any
         * other name, null included, throws `IllegalEventInStateException`. `state` must be
         * non-null, because the `!!` below runs before the step name is checked.
         */
        private fun nextPreschedulingStep(
            flowTrackerStep: String?,
            state: State<*>?,
            repositoriesContainer: RepositoriesContainer,
            tripStateMachine: StateMachine
        ): State<*> {
            val featureToggleRepository = repositoriesContainer.getFeatureToggleRepository()
            val preschedulingTimeslotsRepository: PreschedulingTimeslotsRepository? = repositoriesContainer.getPreschedulingTimeslotsRepository()
            val proposalStatePayload: ProposalStatePayload = ProposalEventHandler.getProposalStatePayload(state!!, tripStateMachine)
            when (flowTrackerStep) {
                "DETAILS" -> {
                    // A state that already carries a `PrescheduleStatePayload` reuses it.
                    // Otherwise its `ProposalStatePayload` is wrapped in a new one.
                    val payload2: PrescheduleStatePayload =
                        if (state.getStatePayload() is PrescheduleStatePayload) state.getStatePayload() as PrescheduleStatePayload else PrescheduleStatePayload(state.getStatePayload() as ProposalStatePayload)
                    return createState(RequestingTravelReasonState::class.java, payload2, tripStateMachine)
                }
                "EXTRA_PASSENGERS" -> if (state is ProposalsListState) {
                    return createState(RequestingOnDemandExtraPassengersState::class.java, state.getStatePayload() as ProposalStatePayload, tripStateMachine)
                } else {
                    return createState(RequestingExtraPassengersState::class.java, state.getStatePayload() as PrescheduleStatePayload, tripStateMachine)
                }
                "SCHEDULE" -> if (featureToggleRepository.isPreschedulingV3Enabled()) {
                    return createState(
                        RequestingTimeslotsState::class.java,
                        RequestingTimeslotsStatePayload(
                            RequestingTimeslotsStatePayload(proposalStatePayload, true),
                            preschedulingTimeslotsRepository!!.getSupportedTimeslotMethods(),
                            preschedulingTimeslotsRepository.getBookingTypes(), false
                        ),
                        tripStateMachine
                    )
                } else {
                    // In the legacy path the shared timeslot repository is reset: the method list
                    // ends with exactly one entry, and the response map is emptied, so no response
                    // from an earlier pass stays in it.
                    PreschedulingTimeslotsRepository.getInstance().supportedTimeslotMethods.clear()
                    PreschedulingTimeslotsRepository.getInstance().supportedTimeslotMethods.add("")
                    PreschedulingTimeslotsRepository.getInstance().responseMap.clear()
                    val requestingTimeslotsStatePayload: RequestingTimeslotsStatePayload = RequestingTimeslotsStatePayload(proposalStatePayload, featureToggleRepository.shouldBlockOnDemandBooking())
                    // The same block-on-demand toggle sets the request phase. When it is true the
                    // request starts at SEND_GET_CITY; otherwise it goes straight to
                    // SEND_TIMESLOTS.
                    requestingTimeslotsStatePayload.requestPhase =
                        if (featureToggleRepository.shouldBlockOnDemandBooking())
                            RequestingTimeslotsStatePayload.RequestPhase.SEND_GET_CITY
                        else
                            RequestingTimeslotsStatePayload.RequestPhase.SEND_TIMESLOTS
                    return createState(RequestingTimeslotsState::class.java, requestingTimeslotsStatePayload, tripStateMachine)
                }
                "PROPOSALS" -> return resolveProposalsState(state, tripStateMachine, featureToggleRepository)
                else -> throw IllegalEventInStateException(state, null, "The next Preschedule step is not a known one")
            }
        }

        /**
         * Reads through the global container instance, not the container passed to `next` or
         * `back`.
         */
        private fun getRiderId(): Long? {
            return RepositoriesContainer.getInstance().getCredentialsRepository().getRiderId()
        }

        /**
         * The target step is chosen in a fixed order. A skeleton loader mode repeats
         * `currentStep`. Otherwise a pending "SCHEDULE" jumps to "PROPOSALS", whatever `nextStep`
         * holds. Otherwise `nextStep` is used. Example: pendingStep "SCHEDULE" with no skeleton
         * mode gives "PROPOSALS".
         */
        @JvmStatic
        fun next(
            state: State<*>?,
            repositoriesContainer: RepositoriesContainer,
            tripStateMachine: StateMachine
        ): State<*> {
            val nextPreschedulingStep: String?
            // a skeleton loader start repeats the current step instead of advancing
            val isReturnFromErrorScreenLoop: Boolean = setOf(
                BookingFlowStepsLoaderMode.DETAILS_SKELETON,
                BookingFlowStepsLoaderMode.EXTRA_PASSENGERS_SKELETON,
                BookingFlowStepsLoaderMode.SCHEDULE_SKELETON
            ).contains(if (state is StartPrescheduleFlowState) state.getPayload().getBookingFlowStepsLoaderMode() else null)
            if (isReturnFromErrorScreenLoop) {
                nextPreschedulingStep = SharedBookingFlowProgress.getInstance().currentStep
            } else if ("SCHEDULE" == SharedBookingFlowProgress.getInstance().pendingStep) {
                nextPreschedulingStep = "PROPOSALS"
            } else {
                nextPreschedulingStep = SharedBookingFlowProgress.getInstance().nextStep
            }
            // When leaving the extra-passengers step, the cached and current plus-one types are
            // compared and logged. The current types are then committed to the cache and the
            // passenger count is clamped. The log must read the cache before `updateCache`
            // overwrites it.
            if ("EXTRA_PASSENGERS" == SharedBookingFlowProgress.getInstance().currentStep) {
                val plusOneResponseManager: ConcessionPlusOneManager = repositoriesContainer.getConcessionPlusOneResponseManager()
                val oldPlusOneTypesWrapper: PlusOneTypesWrapper? = plusOneResponseManager.getCachedPlusOneTypes()
                val newPlusOneTypesWrapper: PlusOneTypesWrapper? =
                    plusOneResponseManager.getCurrentPlusOneTypes()
                val oldTypePassengers: List<PlusOneType?>? =
                    if (oldPlusOneTypesWrapper != null) oldPlusOneTypesWrapper.plusOneTypesPassengers else null
                // If the cached list is null or empty, a freshly built set serves as the baseline
                // for the log. `buildPlusOneTypes` is called once for passengers and once again
                // for items.
                val evaluatedOldTypePassengers: List<PlusOneType?>? =
                    if (ListUtils.isEmpty(oldTypePassengers)) plusOneResponseManager.buildPlusOneTypes()?.plusOneTypesPassengers else oldTypePassengers
                val oldTypeItems: List<PlusOneType?>? =
                    if (oldPlusOneTypesWrapper != null) oldPlusOneTypesWrapper.plusOneTypesItems else null
                val evaluatedOldTypeItems: List<PlusOneType?>? =
                    if (ListUtils.isEmpty(oldTypeItems)) plusOneResponseManager.buildPlusOneTypes()?.plusOneTypesItems else oldTypeItems
                val newTypePassengers: List<PlusOneType?>? =
                    if (newPlusOneTypesWrapper != null) newPlusOneTypesWrapper.plusOneTypesPassengers else null
                val newTypeItems: List<PlusOneType?>? =
                    if (newPlusOneTypesWrapper != null) newPlusOneTypesWrapper.plusOneTypesItems else null
                logPassengerChangeConfirm(PlusOneSnapshot(evaluatedOldTypePassengers, newTypePassengers, evaluatedOldTypeItems, newTypeItems), repositoriesContainer)

                // From here on the cache holds the newly confirmed passenger and item types.
                plusOneResponseManager.updateCache(newTypePassengers, newTypeItems)
                // With the current types cleared, a later `trackPassengerTypeNumber` falls back to
                // the cache. The next lines replace the payload's passenger count with
                // `getPassengerStepLimit`, computed from the old count and the filtered types; the
                // state payload must be a `ProposalStatePayload`.
                plusOneResponseManager.setCurrentPlusOneTypes(null)

                (state?.getStatePayload() as ProposalStatePayload).setPassengersCount(plusOneResponseManager.getPassengerStepLimit(
                    (state?.getStatePayload() as ProposalStatePayload).getPassengersCount(), plusOneResponseManager.getFilteredPlusOneTypes()))
                // "next" is tracked only when the flow really moves to another step. A skeleton
                // retry that stays on EXTRA_PASSENGERS sends nothing.
                if ("EXTRA_PASSENGERS" != nextPreschedulingStep) {
                    trackPassengerTypeNumber(PassengerTypeNumberEventAction.next)
                }
            }
            // Loading is cleared only after the new state is built. If building throws, the flag
            // keeps its previous value.
            val newState: State<*> = nextPreschedulingStep(nextPreschedulingStep, state, repositoriesContainer, tripStateMachine)
            SharedBookingFlowProgress.getInstance().setLoading(false)
            return newState
        }

        /**
         * Three cases. From prescheduled-ride validation with a pending "SCHEDULE", the schedule
         * step is rebuilt. With no previous step, the flow is left through
         * `returnToStateBeforeProposal` and the ride schedule is cleared. Otherwise the previous
         * step's state is built.
         */
        @JvmStatic
        fun back(
            state: State<*>?,
            repositoriesContainer: RepositoriesContainer,
            tripStateMachine: StateMachine
        ): State<*> {
            val newState: State<*>
            val prevStep: String? = SharedBookingFlowProgress.getInstance().previousStep
            val prevPendingStep: String? = SharedBookingFlowProgress.getInstance().pendingStep
            if (state is RequestingValidatePrescheduledRideState && "SCHEDULE" == prevPendingStep) {
                newState = nextPreschedulingStep(prevPendingStep, state, repositoriesContainer, tripStateMachine)
            } else if (prevStep == null) {
                newState = ProposalEventHandler(tripStateMachine).returnToStateBeforeProposal(state!!)
                RideScheduleRepository.getInstance().clear()
            } else {
                newState = nextPreschedulingStep(prevStep, state, repositoriesContainer, tripStateMachine)
            }
            // This check runs after the new state has been built, so it sees `currentStep` as that
            // build left it.
            if ("EXTRA_PASSENGERS" == SharedBookingFlowProgress.getInstance().currentStep) {
                trackPassengerTypeNumber(PassengerTypeNumberEventAction.back)
            }
            // The opposite of `next`: going back sets loading to true.
            SharedBookingFlowProgress.getInstance().setLoading(true)
            return newState
        }

        // update analytics for selected plus one number
        @JvmStatic
        fun trackPassengerTypeNumber(action: PassengerTypeNumberEventAction) {
            val plusOneResponseManager: ConcessionPlusOneManager = RepositoriesContainer.getInstance().getConcessionPlusOneResponseManager()
            val cachedPlusOneTypes: PlusOneTypesWrapper? = plusOneResponseManager.getCachedPlusOneTypes()
            // The cached passenger list is preferred. The current types are used only when the
            // cache or its passenger list is null; an empty cached list is still used.
            val plusTypes: List<PlusOneType?>? =
                if (cachedPlusOneTypes == null || cachedPlusOneTypes.plusOneTypesPassengers == null)
                    plusOneResponseManager.getCurrentPlusOneTypes()?.plusOneTypesPassengers
                else
                    (if (cachedPlusOneTypes != null) cachedPlusOneTypes.plusOneTypesPassengers else null)
            val plusOneString: String = ActionAnalyticsMapper.formatPlusOneTypesForPassengerEvent(plusTypes)
            // A rider id is required; the `!!` throws when the credentials hold none.
            val event: PassengerTypeNumberEvent = PassengerTypeNumberEvent(
                action,
                AccessFromScreenEnum.Booking,
                getRiderId()!!,
                EventType.click,
                plusOneString
            )
            getAnalyticsLogger().trackAnalyticsLog(event)
        }

        /**
         * Builds a map of string properties for one custom event. The counts are always written.
         * The type strings and the user selection are added only when non-empty, and the price
         * only when non-null.
         */
        fun logPassengerChange(
            eventName: String,
            originalPassengersCount: Int,
            newPassengersCount: Int,
            rideId: Long?,
            priceInCents: Long?,
            userSelection: String?,
            originalPaxTypes: String,
            newPaxTypes: String,
            originalItemsCount: Int,
            newItemsCount: Int,
            originalItemsTypes: String,
            newItemsTypes: String
        ) {

            val properties: MutableMap<String, String> = HashMap()
            properties["orig_pax"] = originalPassengersCount.toString()
            properties["new_pax"] = newPassengersCount.toString()
            // A null ride id is written as the text "null" and sets the phase to "set_pu_do". A
            // ride id of 42 is written as "42" with phase "wfr".
            properties["ride_id"] = rideId.toString()
            properties["phase"] =
                if (rideId != null) "wfr" else "set_pu_do"
            if (!originalPaxTypes.isNullOrEmpty()) {
                properties["orig_pax_types"] = originalPaxTypes
            }
            if (!newPaxTypes.isNullOrEmpty()) {
                properties["new_pax_types"] = newPaxTypes
            }
            if (!userSelection.isNullOrEmpty()) {
                properties["user_selection"] = userSelection
            }
            if (priceInCents != null) {
                properties["new_proposal_price"] = priceInCents.toString()
            }
            properties["orig_extra_items"] = originalItemsCount.toString()
            properties["new_extra_items"] = newItemsCount.toString()
            if (!originalItemsTypes.isNullOrEmpty()) {
                properties["orig_extra_items_types"] = originalItemsTypes
            }
            if (!newItemsTypes.isNullOrEmpty()) {
                properties["new_extra_items_types"] = newItemsTypes
            }
            // Every passenger-change event goes out with the Transaction event type.
            AnalyticsLogger.logCustomProperty(eventName, MParticle.EventType.Transaction, properties)
        }

        /**
         * The four lists are formatted with the same mapper, so comparing strings compares the
         * formatted types.
         */
        fun logPassengerChangeConfirm(event: PlusOneSnapshot, repositoriesContainer: RepositoriesContainer) {
            val oldPlusOnePassengers: String = ActionAnalyticsMapper.formatPlusOneTypesForMparticle(event.firstTypes)
            val newPlusOnePassengers: String = ActionAnalyticsMapper.formatPlusOneTypesForMparticle(event.secondTypes)
            val oldPlusOneAny: String = ActionAnalyticsMapper.formatPlusOneTypesForMparticle(event.thirdTypes)
            val newPlusOneAny: String = ActionAnalyticsMapper.formatPlusOneTypesForMparticle(event.fourthTypes)
            // With plus-one types disabled, every call logs. With them enabled, it logs only when
            // the passenger strings or the item strings differ. Example: toggle on and both pairs
            // equal, so nothing is sent.
            if (!repositoriesContainer.getFeatureToggleRepository().isPlusOneTypesEnabled()
                || !oldPlusOnePassengers.equals(newPlusOnePassengers) || !oldPlusOneAny.equals(newPlusOneAny)
            ) {
                val oldRegularPassengers: Int = event.firstCount
                val newRegularPassengers: Int = event.secondCount
                // The price and the user selection are passed as null. The ride id is null when
                // the repository or its ride id is absent, which sets the phase to "set_pu_do".
                logPassengerChange("change_pax_confirm",
                    oldRegularPassengers, newRegularPassengers, repositoriesContainer.getRideRepository()?.rideId?.orElse(null), null, null,
                    oldPlusOnePassengers, newPlusOnePassengers, event.thirdCount, event.fourthCount, oldPlusOneAny, newPlusOneAny)
            }
        }
    }
}
