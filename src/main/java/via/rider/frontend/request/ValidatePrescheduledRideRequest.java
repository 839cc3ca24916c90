/*
 * Packs the ride, its series, two end times, the notes and the caller's identity into one
 * PrescheduleRequestBody, and exposes it through getBody, with getPath naming the validate path.
 * Unlike the map-based requests next to it, each JSON key comes from the @JsonProperty on the
 * matching body field, not from a string put into a map.
 */
package via.rider.frontend.request;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesDetails;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRideDetails;
import via.rider.frontend.request.body.PrescheduleRequestBody;
import via.rider.frontend.response.ValidatePrescheduledRideResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Checks a prescheduled ride, once or recurring, and gets its proposal.
 */
public class ValidatePrescheduledRideRequest extends RiderBaseRequest<ValidatePrescheduledRideResponse, PrescheduleRequestBody> {

    /**
     * Built once in the constructor and never replaced; the data class has only vals, so its
     * fields can't be reassigned either.
     */
    private final PrescheduleRequestBody body;

    public ValidatePrescheduledRideRequest(WhoAmI whoAmI,
            Long riderId,
            PrescheduledRecurringSeriesRideDetails rideDetails,
            PrescheduledRecurringSeriesDetails seriesDetails,
            Long recurringEndTimestamp,
            Long recurringScheduleEndTimestamp,
            ClientInfo clientDetails,
            String pickupNotes,
            String dropoffNotes,
            ResponseListener<ValidatePrescheduledRideResponse> responseListener,
            ErrorListener errorListener) {
        super(ValidatePrescheduledRideResponse.class, responseListener, errorListener);
        // Arguments are positional and follow the data class order; the two end timestamps are
        // both Long, so swapping them would still compile.
        body = new PrescheduleRequestBody(whoAmI, riderId, rideDetails, seriesDetails, recurringEndTimestamp,
                recurringScheduleEndTimestamp, clientDetails, pickupNotes, dropoffNotes);
    }

    @Override
    protected String getPath() {
        return "/ride/preschedule/validate";
    }

    @Override
    protected PrescheduleRequestBody getBody() {
        return body;
    }
}
