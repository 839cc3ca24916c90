/*
 * Builds and sends the rider's network requests for ride proposals. These cover fetching immediate
 * proposals, validating and booking prescheduled (possibly recurring) rides, accepting a proposal,
 * sending the terms-approval app event and requesting a price breakdown. Inputs come from
 * state-machine payloads and from app-wide singletons such as the repositories container, notes,
 * the plus-one manager and timeslot settings, and results reach callers only through their
 * response and error listeners. Proposal and preschedule-validation requests are recorded in a
 * static map keyed by request class, so they can be cancelled later, and each is dropped from it
 * when its callback fires. Schedules are turned into epoch-second timestamps, and any recurring
 * type other than OT must pass an end-date check before sending.
 */
package via.rider.repository;

import androidx.annotation.Nullable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import via.rider.ViaRiderApplication;
import via.rider.components.timepicker.timeslots.RideSchedule;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.EnteredLocation;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.payment.PaymentNonce;
import via.rider.frontend.entity.ride.RideProposal;
import via.rider.frontend.entity.ride.RideRequest;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesDetails;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRideDetails;
import via.rider.frontend.entity.ride.recurring.RecurringType;
import via.rider.frontend.entity.rider.PlusOneType;
import via.rider.frontend.request.AcceptProposalRequest;
import via.rider.frontend.request.RiderBaseRequest;
import via.rider.frontend.request.TermsApprovalData;
import via.rider.frontend.request.SendAppEventRequest;
import via.rider.frontend.request.PricingBreakdownRequest;
import via.rider.frontend.request.ProposalsRequest;
import via.rider.frontend.request.ValidatePrescheduledRideRequest;
import via.rider.frontend.request.BookPrescheduledRecurringRideRequest;
import via.rider.frontend.request.body.PrescheduleRequestBody;
import via.rider.frontend.response.AcceptProposalResponse;
import via.rider.frontend.response.PrescheduledRecurringRideResponse;
import via.rider.frontend.response.PriceBreakdownResponse;
import via.rider.frontend.response.ProposalResponse;
import via.rider.frontend.response.SendAppEventResponse;
import via.rider.frontend.response.ValidatePrescheduledRideResponse;
import via.rider.infra.entity.announcement.AnnouncementButton;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;
import via.rider.infra.frontend.BaseRequest;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.managers.ConcessionPlusOneManager;
import via.rider.model.AddressEntity;
import via.rider.model.ProposalInfo;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.statemachine.payload.CorePayload;
import via.rider.statemachine.payload.PrescheduleStatePayload;
import via.rider.statemachine.payload.ProposalStatePayload;
import via.rider.statemachine.serialization.serializer.StateMachineRideSupplierSerializer;
import via.rider.statemachine.states.proposal.ProposalState;
import via.rider.statemachine.states.proposal.preschedule.RequestingAcceptPrescheduleProposalState;
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState;
import via.statemachine.utils.ObjectUtils;

import static via.rider.frontend.entity.ride.recurring.RecurringType.OT;
import static via.rider.infra.utils.ObjectUtils.resolveOrElse;
import static via.rider.infra.utils.ObjectUtils.resolveOrNull;

public class ProposalsRepository {

    /**
     * Static and shared by every instance, so any code can cancel what another instance sent. It
     * is keyed by request class, so it tracks at most one request per class, and a new put
     * replaces the earlier entry for that class. Only proposals and preschedule-validation
     * requests are added here; booking, accept, app-event and price-breakdown requests are not
     * tracked.
     */
    public static HashMap<Class<? extends RiderBaseRequest>, RiderBaseRequest> sSentRequests = new HashMap<>();

    /**
     * Converts the schedule's start and end Dates from milliseconds to epoch seconds by integer
     * division, so 1,700,000,123,456 ms becomes 1,700,000,123 s. A missing schedule or time gives
     * a null timestamp instead of a direct dereference. The last five detail fields are always
     * passed as null here.
     */
    @NotNull
    private PrescheduledRecurringSeriesRideDetails createPrescheduledRecurringSeriesRideDetails(String timeslotMethodOption, @Nullable RideSchedule rideSchedule) {
        Long recurringStartTimestamp = ObjectUtils.resolveOrNull(() -> rideSchedule.getStartTime().getTime() / 1000);

        Long recurringEndTimestamp = ObjectUtils.resolveOrNull(() -> rideSchedule.getEndTime().getTime() / 1000);

        // The timeslot method is sent only alongside a start time. With no start timestamp the
        // method is nulled even if the caller chose one.
        String timeSlotMethod = recurringStartTimestamp == null ? null : timeslotMethodOption;

        return new PrescheduledRecurringSeriesRideDetails(
                recurringStartTimestamp, recurringEndTimestamp, timeSlotMethod, null, null, null, null, null);
    }

    /**
     * Prefers the proposal address and falls back to the entity's default address. addressEntity
     * must be non-null, because the fallback getDefaultAddress() is evaluated eagerly before
     * resolveOrElse runs.
     */
    private String getAddressFromEntity(AddressEntity addressEntity) {
        return ObjectUtils.resolveOrElse(() -> addressEntity.getProposalAddress(), addressEntity.getDefaultAddress());
    }

    /**
     * Same fallback pattern as getAddressFromEntity, but it prefers the full address. It carries
     * the same non-null precondition on addressEntity.
     */
    private String getFullAddressFromEntity(AddressEntity addressEntity) {
        return ObjectUtils.resolveOrElse(() -> addressEntity.getFullAddress(),addressEntity.getDefaultAddress());
    }

    /**
     * Packs a proposal state's origin and destination into a ProposalInfo. It pairs the payload's
     * coordinates and address entities with the manual-selection flags held in the core payload.
     * The short addresses are passed again separately after the passenger count, and an origin or
     * destination without coordinates becomes null through locationFrom.
     */
    private ProposalInfo getProposalInfo(ProposalState state){
        ProposalStatePayload payload = state.getStatePayload();
        AddressEntity originAddress = payload.getOriginAddress();
        AddressEntity destAddress = payload.getDestinationAddress();
        CorePayload corePayload = payload.getCorePayload();

        return new ProposalInfo(
                locationFrom(payload.getOriginLatLng(), getAddressFromEntity(originAddress),
                        getFullAddressFromEntity(originAddress),
                        corePayload.isOriginManuallySelected()),
                locationFrom(payload.getDestinationLatLng(),getAddressFromEntity(destAddress),
                        getFullAddressFromEntity(destAddress),
                        corePayload.isDestinationManuallySelected()),
                payload.getPassengersCount(),
                getAddressFromEntity(originAddress),
                getAddressFromEntity(destAddress));
    }

    /**
     * Unlike getAddressFromEntity, this returns the proposal address alone, with no
     * default-address fallback. It dereferences the entity directly, so the entity must be
     * non-null.
     */
    private String getShortNameFromEntity(AddressEntity destAddress) {
        return  destAddress.getProposalAddress();
    }


    /**
     * Books a prescheduled ride or recurring series from the accept-preschedule state. It reads
     * the schedule, the chosen timeslot method, notes, travel reason and filtered plus-one types
     * from shared repositories. It then sends one BookPrescheduledRecurringRideRequest and
     * notifies onBookingStartedListener right after sending, without waiting for the response. The
     * outcome arrives only through the two listeners.
     */
    public void bookPreScheduledRecurringSeriesRide(WhoAmI whoAmI, ClientInfo clientInfo,
                                                   Long riderId,
                                                   RequestingAcceptPrescheduleProposalState state,
                                                   ResponseListener<PrescheduledRecurringRideResponse> successResponseListener,
                                                   ErrorListener errorListener,
                                                   OnBookingStarted onBookingStartedListener) {

        RepositoriesContainer container = RepositoriesContainer.getInstance();
        NotesRepository notesRepository = container.getNotesRepository();
        PrescheduleStatePayload statePayload = state.getPayload();
        CorePayload corePayload = statePayload.getCorePayload();
        RideSchedule rideSchedule = container.getRideScheduleRepository().getRideSchedule();
        String timeslotMethodOption = container.getPreschedulingTimeslotsRepository().getSelectedTimeslotMethod();
        PrescheduledRecurringSeriesRideDetails prescheduledRecurringSeriesRideDetails = createPrescheduledRecurringSeriesRideDetails(timeslotMethodOption, rideSchedule);
        // A missing selected proposal is tolerated: the request then goes out with a null proposal
        // UUID and a null prescheduled ride id.
        RideProposal proposal = resolveOrNull(
                () -> statePayload.getSelectedProposalContainer().getProposal());
        String lastProposalUUID = null;
        Long prescheduledRideId = null;
        if (proposal != null) {
            lastProposalUUID = proposal.getProposalUUID();
            prescheduledRideId = proposal.getPrescheduledRideId();
        }
        // With no schedule, or no series type on it, the booking is treated as OT, which skips the
        // recurring-only fields below.
        RecurringType recurringType = resolveOrElse(
                () -> rideSchedule.getRecurringSeriesType(), OT);
        // With no schedule at all, the series end date defaults to the current time, so the end
        // timestamp below becomes "now" rather than null.
        Date recurringSeriesEndDate = rideSchedule != null ? rideSchedule.getRecurringEndDate() : new Date();
        boolean allowEmptyEndDateTimestamp =
                PreschedulingTimeslotsRepository.getInstance().isAllowEmptyEndDateTimestamp(timeslotMethodOption);
        // Gives the end date in epoch seconds when one exists. Otherwise it is null if the
        // selected timeslot method allows an empty end date, else the current time in seconds. For
        // example, a schedule without an end date under a method that disallows empty end dates is
        // sent with now as its end.
        Long recurringEndTimestamp = recurringSeriesEndDate != null ? (Long) (recurringSeriesEndDate.getTime() / 1000)
                : allowEmptyEndDateTimestamp ? null : new Date().getTime() / 1000;
        Long recurringScheduleEndTs = null;
        List<String> recurringDaysNames = null;
        // The schedule end timestamp and the weekday names are filled only for recurring types.
        // For OT both stay null, although the plain end timestamp is still sent.
        if (OT != recurringType) {
            if (!allowEmptyEndDateTimestamp && recurringEndTimestamp == null) {
                // Local validation failure reported through the error listener. The return means
                // no request is sent and onBookingStartedListener is never called.
                errorListener.onErrorResponse(new APIError("End date is required for recurring rides. Not an API Error"));
                return;
            }
            recurringScheduleEndTs = recurringEndTimestamp;
            recurringDaysNames = resolveOrNull(() -> rideSchedule.getRecurringDaysNames());
        }


        // Falls back to one passenger when the live-data count can't be read. The value is copied
        // into the plus-one type repository before the request is built, so that repository
        // matches what is booked.
        int plusCount = ObjectUtils.resolveOrElse(
                () -> (Integer) ConcessionPlusOneManager.getInstance().getPassengerCountLiveData().getValue(), 1);
        RepositoriesContainer.getInstance().getConcessionPlusOneResponseManager().getPlusOneTypeRepository().setPassengerCount(plusCount);
        final String lastProposalId = lastProposalUUID;
        Long finalRecurringEndTimestamp = recurringEndTimestamp;
        Long finalRecurringScheduleEndTs = recurringScheduleEndTs;
        final List<String> finalRecurringDaysNames = recurringDaysNames;
        // Built from the core payload's addresses with the default-address fallback. Locations
        // without coordinates become null.
        EnteredLocation pickupPoint = locationFrom(corePayload.getOriginLatLng(), getAddressFromEntity(corePayload.getOriginAddress()),
                getFullAddressFromEntity(corePayload.getOriginAddress()),
                corePayload.isOriginManuallySelected());
        EnteredLocation dropoffPoint = locationFrom(corePayload.getDestinationLatLng(), getAddressFromEntity(corePayload.getDestinationAddress()),
                getFullAddressFromEntity(corePayload.getDestinationAddress()),
                corePayload.isDestinationManuallySelected());
        List<PlusOneType> filteredPlusOneTypes = container.getConcessionPlusOneResponseManager().getFilteredPlusOneTypes();
        String lastTravelReason = container.getTravelReasonRepository().getLastTravelReason();
        PrescheduledRecurringSeriesDetails prescheduledRecurringSeriesDetails =
                new PrescheduledRecurringSeriesDetails(pickupPoint, dropoffPoint, plusCount, recurringType, filteredPlusOneTypes, lastTravelReason, finalRecurringDaysNames);
        new BookPrescheduledRecurringRideRequest(whoAmI, riderId,lastProposalId, prescheduledRideId,
                prescheduledRecurringSeriesRideDetails,
                prescheduledRecurringSeriesDetails, finalRecurringEndTimestamp,
                finalRecurringScheduleEndTs, clientInfo, notesRepository.getPickupNotes(),
                notesRepository.getDropoffNotes(),
                new PaymentNonce(statePayload.getNonceDetails()),
                successResponseListener, errorListener).send();

        // The flag passed is true when the ride details carry no opening-timeslot timestamp. The
        // call happens synchronously after send(), before any response.
        onBookingStartedListener.onBookingStarted(prescheduledRecurringSeriesRideDetails.getOpeningTimeSlotsTs() == null);
    }

    /**
     * Cancels every tracked proposal-related request and then empties the map. Their callbacks
     * have no map entries left to remove afterwards.
     */
    public void cancelAllProposalRelatedRequests() {
        if (null != sSentRequests) {
            for (RiderBaseRequest request : sSentRequests.values())
                request.cancel();
            sSentRequests.clear();
        }
    }

    /**
     * Cancels and forgets only the request tracked under the given class. If none is tracked for
     * that class, nothing happens.
     */
    public void cancelRequestByType(Class<? extends RiderBaseRequest> type) {
        BaseRequest baseRequest = sSentRequests.get(type);
        if (null != baseRequest) {
            baseRequest.cancel();
            sSentRequests.remove(type);
        }
    }

    /**
     * Precondition: the payload must hold a selected proposal container with a proposal, since
     * both are dereferenced without guards. The container's ride supplier is translated through
     * the serializer's value mapper before sending. The expense code and note are optional and go
     * out as null when the expense entry payload is absent.
     */
    public void executeAcceptProposal(WhoAmI whoAmI,
                                      ClientInfo clientInfo, Long riderId, ProposalState state,
                                      ResponseListener<AcceptProposalResponse> successResponseListener,
                                      ErrorListener errorListener){
        new AcceptProposalRequest(whoAmI, riderId, state.getPayload().getSelectedProposalContainer().getProposal().getProposalId(),
                StateMachineRideSupplierSerializer.getRideSupplierValuesMapper().get(state.getPayload().getSelectedProposalContainer().getRideSupplier()),
                clientInfo, state.getPayload().getNonceDetails(),
                ObjectUtils.resolveOrNull(() -> state.getPayload().getExpenseCodeEntryPayload().getExpenseCode()),
                ObjectUtils.resolveOrNull(() -> state.getPayload().getExpenseCodeEntryPayload().getExpenseNote()),
                successResponseListener, errorListener)
                .setFailureInvestigation(new RequestFailureInvestigation(getClass(), "confirmAcceptProposal")).send();
    }

    public void executeAcceptTermsAndConditionsAppEvent(WhoAmI whoAmI,
                                                        ClientInfo clientInfo, Long riderId, ProposalState state,
                                                        ResponseListener<SendAppEventResponse> successResponseListener,
                                                        ErrorListener errorListener){
        // The announcement and its button list must be present. If no button has the accept-terms
        // action, nothing is sent and neither listener is called.
        List<AnnouncementButton> buttons = state.getPayload().getSelectedProposalContainer().getAnnouncement().getButtons();
        for (AnnouncementButton button : buttons) {
            // Only the first button with this action sends an event. The break stops a second
            // terms-approval event when several buttons match.
            if (AnnouncementButtonAction.ACCEPT_TERMS_AND_CONDITIONS.equals(button.getAction())) {
                String termAndConditionAcceptanceId = resolveOrNull(() -> button.getActionData().getId());
                new SendAppEventRequest(whoAmI, riderId, clientInfo, "TERMS_AND_CONDITION_APPROVAL",
                        new TermsApprovalData(termAndConditionAcceptanceId),
                        successResponseListener, errorListener).send();
                break;
            }
        }
    }

    /**
     * Unpacks the validate-preschedule state into the core payload, ride schedule and selected
     * timeslot method, then delegates to the full overload below.
     */
    public void requestPrescheduleProposal(WhoAmI whoAmI, ClientInfo clientInfo,
                                           Long riderId,
                                           List<PlusOneType> plusOneTypes,
                                           String discountCode,
                                           RequestingValidatePrescheduledRideState state,
                                           ResponseListener<ValidatePrescheduledRideResponse> successResponseListener,
                                           ErrorListener errorListener) {

        requestPrescheduleProposal(whoAmI, clientInfo, riderId, state.getPayload().getCorePayload(),
                plusOneTypes, discountCode, state.getPayload().getRideSchedule(), state.getPayload().getSelectedTimeslotMethod(), successResponseListener, errorListener);
    }

    public void requestPricingBreakdown(WhoAmI whoAmI,
                                        ClientInfo clientInfo, Long riderId,
                                        Long proposalId,
                                        ResponseListener<PriceBreakdownResponse> successResponseListener,
                                        ErrorListener errorListener){
        // Sent fire-and-forget. It is not recorded in sSentRequests, so
        // cancelAllProposalRelatedRequests does not affect it.
        new PricingBreakdownRequest(whoAmI, riderId, clientInfo, proposalId, successResponseListener, errorListener).send();
    }

    public void requestProposals(WhoAmI whoAmI, ClientInfo clientInfo,
                                 Long riderId,
                                 ProposalState state,
                                 List<PlusOneType> plusOneTypes,
                                 Map<String, String> additionalProposalDetails,
                                 ResponseListener<ProposalResponse> successResponseListener,
                                 ErrorListener errorListener){

        // Origin, destination and the short addresses come from the state payload. The passenger
        // count sent below, however, is read from the shared plus-one live data rather than from
        // the payload.
        ProposalInfo proposalInfo = getProposalInfo(state);

        Boolean sendPushNotification = true;
        // The callbacks must refer to the request they belong to, but the lambdas are created
        // before that object exists. This one-slot array is filled right after construction,
        // giving them a final reference to read.
        final BaseRequest[] sentRequestHolder = new BaseRequest[1];

        final BaseRequest sentRequest = new ProposalsRequest(whoAmI, riderId,
                new RideRequest(
                        whoAmI.getId(), proposalInfo.getOrigin(), proposalInfo.getDestination(),
                        ConcessionPlusOneManager.getInstance().getPassengerCountLiveData().getValue(),
                        null, null, null, plusOneTypes),
                null,
                clientInfo, true, sendPushNotification,
                additionalProposalDetails,
                sendPushNotification,sendPushNotification,sendPushNotification,
                sendPushNotification,sendPushNotification,sendPushNotification,
                response -> {
                    // The two-argument remove drops the entry only if it still maps to this
                    // request. A late callback from an older proposals request therefore cannot
                    // evict a newer one that replaced it.
                    sSentRequests.remove(ProposalsRequest.class, sentRequestHolder[0]);
                    successResponseListener.onResponse(response);
                },
                error -> {
                    sSentRequests.remove(ProposalsRequest.class, sentRequestHolder[0]);
                    errorListener.onErrorResponse(error);
                });
        // Must be set before send() so that either callback sees the real request rather than null
        // when it removes its map entry.
        sentRequestHolder[0] = sentRequest;
        sentRequest.setFailureInvestigation(new RequestFailureInvestigation(getClass(), "sendProposalRequest")).send();
        ((HashMap) sSentRequests).put(ProposalsRequest.class, sentRequest);
    }

    /**
     * Validates a prescheduled ride and returns proposals for it. With a null schedule, everything
     * is sent as OT with null end, schedule-end and weekday fields. Otherwise the end timestamp
     * follows the same rules as in booking, and the request is tracked in sSentRequests like a
     * proposals request.
     */
    public void requestPrescheduleProposal(WhoAmI whoAmI, ClientInfo clientInfo,
                                           Long riderId, CorePayload corePayload,
                                           List<PlusOneType> plusOneTypes,
                                           String discountCode, RideSchedule rideSchedule,
                                           String timeSlotMethodOption,
                                           ResponseListener<ValidatePrescheduledRideResponse> successResponseListener,
                                           ErrorListener errorListener) {
        Long recurringScheduleEndTs = null;
        RecurringType recurringType = OT;
        Long recurringEndTimestamp = null;
        List<String> weekDays = null;
        if (rideSchedule != null) {
            recurringType = resolveOrElse(() -> rideSchedule.getRecurringSeriesType(), OT);
            boolean allowEmptyEndDateTimestamp =
                    PreschedulingTimeslotsRepository.getInstance().isAllowEmptyEndDateTimestamp(timeSlotMethodOption);
            // An end date present is converted to epoch seconds. A missing end date stays null
            // when the timeslot method allows it, otherwise it defaults to the current time in
            // seconds.
            if (rideSchedule.getRecurringEndDate() != null) {
                recurringEndTimestamp = rideSchedule.getRecurringEndDate().getTime() / 1000;
            } else if (allowEmptyEndDateTimestamp) {
                recurringEndTimestamp = null;
            } else {
                recurringEndTimestamp = new Date().getTime() / 1000;
            }
            // Weekday names and the schedule end timestamp are only filled for recurring types.
            // The error path returns before any request is built or tracked.
            if (OT != recurringType) {
                if (!allowEmptyEndDateTimestamp && recurringEndTimestamp == null) {
                    errorListener.onErrorResponse(new APIError("End date is required for recurring rides. Not an API Error"));
                    return;
                }
                weekDays = rideSchedule.getRecurringDaysNames();
                recurringScheduleEndTs = recurringEndTimestamp;
            }
        }
        NotesRepository notesRepository = NotesRepository.getInstance(ViaRiderApplication.getInstance());
        PrescheduledRecurringSeriesRideDetails rideDetails = createPrescheduledRecurringSeriesRideDetails(timeSlotMethodOption, rideSchedule);
        final BaseRequest[] validateRequestHolder = new BaseRequest[1];

        // Location names here come from getShortNameFromEntity, so they carry no default-address
        // fallback, while the full address still has one. The sixth argument is the discount code,
        // and the passenger count is read from the shared live data.
        PrescheduledRecurringSeriesDetails prescheduledRecurringSeriesDetails =
                new PrescheduledRecurringSeriesDetails(
                        locationFrom(
                                corePayload.getOriginLatLng(),
                                getShortNameFromEntity(corePayload.getOriginAddress()),
                                getFullAddressFromEntity(corePayload.getOriginAddress()),
                                corePayload.isOriginManuallySelected()
                        ),
                        locationFrom(
                                corePayload.getDestinationLatLng(),
                                getShortNameFromEntity(corePayload.getDestinationAddress()),
                                getFullAddressFromEntity(corePayload.getDestinationAddress()),
                                corePayload.isDestinationManuallySelected()
                        ),
                        ConcessionPlusOneManager.getInstance().getPassengerCountLiveData().getValue(), recurringType, plusOneTypes, discountCode, weekDays);


        BaseRequest<ValidatePrescheduledRideResponse, PrescheduleRequestBody> baseRequest =
                new ValidatePrescheduledRideRequest(whoAmI, riderId, rideDetails,
                        prescheduledRecurringSeriesDetails,
                        recurringEndTimestamp, recurringScheduleEndTs,
                        clientInfo, notesRepository.getPickupNotes(), notesRepository.getDropoffNotes(),
                        response -> {
                            // Removes only this request's own entry, so a newer validation request
                            // stored under the same class stays tracked.
                            sSentRequests.remove(ValidatePrescheduledRideRequest.class, validateRequestHolder[0]);
                            successResponseListener.onResponse(response);
                        },
                        error -> {
                            sSentRequests.remove(ValidatePrescheduledRideRequest.class, validateRequestHolder[0]);
                            errorListener.onErrorResponse(error);
                        });
        // Filled before send() so the response and error lambdas can find this request in the map.
        validateRequestHolder[0] = baseRequest;
        baseRequest.send();
        ((HashMap) sSentRequests).put(ValidatePrescheduledRideRequest.class, baseRequest);
    }

    /**
     * Returns null when no coordinates are given, regardless of the names, so callers receive a
     * null origin or destination instead of a location without a position. The second
     * EnteredLocation argument is always null here.
     */
    private EnteredLocation locationFrom(ViaLatLng viaLatLng, String shortName, String fullAddressName,
                                         boolean isManuallySelect) {
        if (viaLatLng != null) {
            return new EnteredLocation(viaLatLng, null, shortName, fullAddressName, isManuallySelect);
        }
        return null;
    }

}
