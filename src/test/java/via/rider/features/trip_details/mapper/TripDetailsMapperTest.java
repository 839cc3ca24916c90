/*
 * Builds ride details from JSON text with the app's object mapper and passes them to the
 * trip-details mapper, which it gets through Hilt entry points. It then checks the last leg of
 * each mapped route. Waiting and boarded rides are compared by driver info, title and subtitle,
 * and the pickup ETA fields are checked for their order of preference. A cancelled status is
 * applied to a waiting leg, and a bus leg's alternative departures are reduced to the known times.
 */
package via.rider.features.trip_details.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;

import dagger.hilt.EntryPoints;
import via.rider.RiderTestRunner;
import via.rider.ViaRiderApplication;
import via.rider.ViaRiderModuleEntryPoint;
import via.rider.features.trip_details.TripDetailsEntryPoint;
import via.rider.features.trip_details.model.TripRoutePublicTransportLegUIModel;
import via.rider.features.trip_details.model.TripRouteDetails;
import via.rider.features.trip_details.model.TripRouteViaLegUIModel;
import via.rider.frontend.entity.ride.RideDetails;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.response.MultilegProposalResponse;
import via.rider.util.DateFormatter;

/** What the trip view shows for each ride status, and which ETA it shows. */
@RunWith(RiderTestRunner.class)
public class TripDetailsMapperTest {
    /**
     * The drop-off timestamp is 900 later than the pickup one, so a title built from the wrong end
     * of the ride shows a different time.
     */
    private static final long PICKUP_TS = 1_800_000_000L;
    private static final long DROPOFF_TS = 1_800_000_900L;

    /**
     * Only the status and the pickup object vary. The ride id, drop-off ETA and place, van model
     * and plate, and the empty driver contact are the same for every ride built here.
     */
    private static RideDetails ride(String status, String pickup) throws Exception {
        return ViaRiderModuleEntryPoint.getDefault().getObjectMapper().readValue("{\"ride_id\": 7, \"ride_status\": \"" + status + "\","
                + " \"ride_info\": {\"pickup\": " + pickup + ", \"dropoff\": {\"eta_ts\": " + DROPOFF_TS + ", \"location\": {\"short_description\": \"Onchan Village\"}},"
                + " \"van_info\": {\"van_model\": \"Ford Transit\", \"plate_number_str\": \"MN 5521\"}, \"driver_info\": {\"contact\": {}}}}", RideDetails.class);
    }

    private static TripRouteViaLegUIModel viaLeg(TripRouteDetails details) {
        // The ride's own leg is taken as the last one; if a route ends in another kind of leg, the
        // cast throws.
        return (TripRouteViaLegUIModel) details.getLegs().get(details.getLegs().size() - 1);
    }

    private static TripDetailsMapper mapper() {
        return EntryPoints.get(ViaRiderApplication.getInstance(), TripDetailsEntryPoint.class).getTripDetailsMapper();
    }

    private static TripRouteViaLegUIModel waiting(String pickup) throws Exception {
        return viaLeg(mapper().mapWaitForRide(ride("ACCEPTED", pickup), null,
                ViaRiderModuleEntryPoint.getDefault().getLocalFeatureToggleRepository()));
    }

    @Test
    public void waitingShowsTheVehicleAndThePickupEtaWhileRidingShowsTheDropOffTime() throws Exception {
        TripRouteViaLegUIModel waiting = waiting("{\"eta_ts\": " + PICKUP_TS + "}");
        // A boarded ride gets an empty pickup, so its title can only come from the drop-off time.
        TripRouteViaLegUIModel riding = viaLeg(mapper().mapBoardedRide(ride("BOARDED", "{}")));

        assertEquals(RideStatus.ACCEPTED, waiting.getRideStatus());
        assertEquals("Ford Transit", waiting.getDriverInfo().getVanModel());
        assertEquals("MN 5521", waiting.getDriverInfo().getLicenseNumber());
        assertEquals(DateFormatter.formatToTime(PICKUP_TS), waiting.getTitle());
        assertEquals(RideStatus.BOARDED, riding.getRideStatus());
        assertNull(riding.getDriverInfo());
        assertEquals("Arriving at " + DateFormatter.formatToTime(DROPOFF_TS), riding.getTitle());
        assertEquals("Onchan Village", riding.getSubTitle());
    }

    @Test
    public void theServersEtaTextComesFirstThenTheEtaTimeThenTheInternalEta() throws Exception {
        // The server's text wins over the ETA time, and the ETA time wins over an internal ETA of
        // 1. The internal ETA is used when it is the only field, and with no field the title is
        // null.
        assertEquals("in 3 min", waiting("{\"eta_description\": \"in 3 min\", \"eta_ts\": " + PICKUP_TS + "}").getTitle());
        assertEquals(DateFormatter.formatToTime(PICKUP_TS), waiting("{\"eta_ts\": " + PICKUP_TS + ", \"internal_eta_ts\": 1}").getTitle());
        assertEquals(DateFormatter.formatToTime(PICKUP_TS), waiting("{\"internal_eta_ts\": " + PICKUP_TS + "}").getTitle());
        assertNull(waiting("{}").getTitle());
    }

    @Test
    public void aStatusPastTheRideShowsNoDriverAndNoEta() throws Exception {
        TripRouteViaLegUIModel waiting = waiting("{\"eta_ts\": " + PICKUP_TS + "}");
        TripRouteViaLegUIModel cancelled = mapper().updateViaLeg(waiting, ride("CANCELLED", "{}"), RideStatus.CANCELLED, null,
                ViaRiderModuleEntryPoint.getDefault().getLocalFeatureToggleRepository());

        // The leg passed in keeps its driver info after the update, while the returned cancelled
        // leg has none.
        assertNotNull(waiting.getDriverInfo());
        assertNull(cancelled.getDriverInfo());
        assertNull(cancelled.getTitle());
        assertNull(cancelled.getSubTitle());
    }

    @Test
    public void theOtherDeparturesListOnlyTheKnownTimes() throws Exception {
        // The bus leg lists two alternative lines, and the second trip has no planned departure
        // time.
        MultilegProposalResponse route = ViaRiderModuleEntryPoint.getDefault().getObjectMapper().readValue("{\"legs\": [{\"type\": \"bus\","
                + " \"alternative_lines_after_pickup_time\": [{\"trip\": {\"planned_departure_ts\": " + PICKUP_TS + "}}, {\"trip\": {}}]}]}", MultilegProposalResponse.class);
        TripRoutePublicTransportLegUIModel bus = (TripRoutePublicTransportLegUIModel) mapper()
                .mapMultilegProposal(ViaRiderApplication.getInstance(), null, null, route, null, null).getLegs().get(0);

        // Only the first line's time appears: the line without a time is left out rather than
        // formatted.
        assertEquals(DateFormatter.formatToTime(PICKUP_TS), bus.getAlternativeDepartures());
    }
}
