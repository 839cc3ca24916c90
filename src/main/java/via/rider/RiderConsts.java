/*
 * Holds app-wide constant values: timeouts, scale factors, paging and batch sizes, A/B test keys
 * and numeric trip state codes. Several constants are defined from others, so changing a base
 * value also changes the ones derived from it.
 */
package via.rider;

import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.List;

import via.rider.frontend.entity.location.ViaLatLng;

public class RiderConsts {
    public static final Long defaultTimeoutMillis = 2000L;

    public static final ViaLatLng defaultLatLng = new ViaLatLng(0.0,0.0);

    /**
     * Reuses defaultTimeoutMillis, so both are 2000 ms and editing the default changes the
     * fallback too.
     */
    public static final Long fallbackTimeoutMillis = defaultTimeoutMillis;

    public static final Integer sessionTimeoutSeconds = 120;

    public static final Float fullScale = 1f;

    public static final Float zeroScale = 0f;

    public static final Float halfScale = 0.5f;

    public static final Float lowScale = 0.2f;
    
    public static final Integer pollIntervalSeconds = 15;

    public static final Integer pageSize = 20;

    public static final Integer batchSize = 10;

    /**
     * Integer division: 10 / 2 gives 5; an odd batchSize rounds down, for example 11 / 2 also
     * gives 5.
     */
    public static final Integer smallBatchSize = batchSize/2;

    public static final Integer defaultBatchSize = batchSize;

    /**
     * Follows smallBatchSize, so it is 5 with the current values, while defaultBatchSize follows
     * batchSize at 10.
     */
    public static final Integer minBatchSize = smallBatchSize;

    public static final Integer maxItems = 50;

    /**
     * Built with an anonymous ArrayList subclass whose instance initializer adds ten keys in
     * order; the result is a plain mutable list shared by every caller.
     */
    public static final List<String> abTestKeys = new ArrayList<String>() {
        {
            add("rider_ab01");
            add("rider_ab02");
            add("rider_ab03");
            add("rider_ab04");
            add("rider_ab05");
            add("rider_ab06");
            add("rider_ab07");
            add("rider_ab08");
            add("rider_ab09");
            add("rider_ab10");
        }
    };

    /**
     * Boxed Long codes whose numbering skips 9, 12 and 18 to 20, so the codes cannot be treated as
     * a dense range.
     */
    public static class TripStates {
        public static final Long unknownState = -1L;
        public static final Long requestedState = 1L;
        public static final Long acceptedState = 2L;
        public static final Long driverArrivedState = 3L;
        public static final Long inProgressState = 4L;
        public static final Long completedState = 5L;
        public static final Long cancelledState = 6L;
        public static final Long scheduledState = 7L;
        public static final Long paymentState = 8L;
        public static final Long ratingState = 10L;
        public static final Long reviewState = 11L;
        public static final Long surgeState = 13L;
        public static final Long waitingState = 14L;
        public static final Long noShowState = 15L;
        public static final Long disputeState = 16L;
        public static final Long archivedState = 17L;
        public static final Long extendedState = 21L;
    }

    public static final CreditCard testCreditCard = new CreditCard("2223 0000 4840 0011", 12, 2026, "476", "000", "");

}
