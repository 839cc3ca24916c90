/*
 * Builds the booking request for the preschedule-book path from twelve body values. Among them are
 * the proposal UUID, the prescheduled ride id, ride and series details, two end timestamps, pickup
 * and dropoff notes, and a payment nonce. The constructor passes the response class and listeners
 * to RiderBaseRequest before filling the map. getPath and getBody then hand the base class the
 * fixed path and that map.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.PaymentNonce;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesDetails;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRideDetails;
import via.rider.frontend.response.PrescheduledRecurringRideResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Books a prescheduled ride, once or recurring, from the validated proposal.
 */
public class BookPrescheduledRecurringRideRequest extends RiderBaseRequest<PrescheduledRecurringRideResponse, Map<String, Object>> {

    private final Map<String, Object> body = new LinkedHashMap<>();

    public BookPrescheduledRecurringRideRequest(WhoAmI whoAmI,
            Long riderId,
            String proposalUuid,
            Long prescheduledRideId,
            PrescheduledRecurringSeriesRideDetails rideDetails,
            PrescheduledRecurringSeriesDetails seriesDetails,
            Long recurringEndTimestamp,
            Long recurringScheduleEndTimestamp,
            ClientInfo clientDetails,
            String pickupNotes,
            String dropoffNotes,
            PaymentNonce paymentNonce,
            ResponseListener<PrescheduledRecurringRideResponse> responseListener,
            ErrorListener errorListener) {
        super(PrescheduledRecurringRideResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("rider_id", riderId);
        // The proposal is named here by a String UUID, not by the numeric id that the proposal
        // accept and cancel requests use.
        body.put("proposal_uuid", proposalUuid);
        body.put("prescheduled_ride_id", prescheduledRideId);
        body.put("prescheduled_recurring_series_ride_details", rideDetails);
        body.put("prescheduled_recurring_series_details", seriesDetails);
        // Both end values are stored unconverted under keys ending in _ts. A null leaves the key
        // present with a null value.
        body.put("recurring_end_ts", recurringEndTimestamp);
        body.put("recurring_schedule_end_ts", recurringScheduleEndTimestamp);
        body.put("client_details", clientDetails);
        body.put("pickup_notes", pickupNotes);
        body.put("dropoff_notes", dropoffNotes);
        body.put("payment_nonce", paymentNonce);
    }

    @Override
    protected String getPath() {
        return "/ride/preschedule/book";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
