package riderserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import riderserver.RiderServer.ApiError;
import riderserver.RiderServer.Call;
import riderserver.ServerState.Charge;
import riderserver.ServerState.PaymentMethod;
import riderserver.ServerState.Point;
import riderserver.ServerState.Proposal;
import riderserver.ServerState.Ride;
import riderserver.ServerState.Rider;
import riderserver.ServerState.Series;
import riderserver.ServerState.SeriesRide;

import static riderserver.RiderServer.latLng;
import static riderserver.RiderServer.longOf;
import static riderserver.RiderServer.object;
import static riderserver.RiderServer.pounds;
import static riderserver.RiderServer.textOf;

/**
 * Stand-in for the rider server's ride calls, which can't be had here: proposals priced from the
 * distance, booking, the ride's phases as heartbeats arrive, cancelling, prescheduled and
 * recurring rides, the history of charges and the support actions.
 */
final class RideHandlers {

    /** The phases of a booked ride; each lasts {@link #BEATS_PER_PHASE} heartbeats. */
    enum Phase { SEARCHING, ASSIGNED, ARRIVING, IN_RIDE, COMPLETED }

    static final int BEATS_PER_PHASE = 2;
    private static final long BASE_FARE = 200;
    private static final long FARE_PER_KM = 100;
    private static final long BOOKING_FEE = 50;
    private static final long LATE_CANCELLATION_FEE = 300;
    private static final int PICKUP_MINUTES = 5;
    private static final long WINDOW_SECONDS = 1800;
    /** The labels a rider may tick when rating a ride, by id. */
    private static final List<String> RATE_LABELS = List.of("Friendly driver", "Clean vehicle", "On time", "Smooth ride");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEE d MMM", Locale.UK).withZone(ServerState.ZONE);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm", Locale.UK).withZone(ServerState.ZONE);

    private final ServerState state;

    RideHandlers(ServerState state) {
        this.state = state;
    }

    void register(RiderServer server) {
        server.post("/ride/proposals", this::proposals);
        server.post("/ride/proposal/price_breakdown", this::priceBreakdown);
        server.post("/ride/proposal/accept", this::accept);
        server.post("/ride/proposal/cancel", this::cancelProposal);
        server.post("/ride/heartbeat", this::heartbeat);
        server.post("/ride/cancellation_details", this::cancellationDetails);
        server.post("/ride/cancel", this::cancel);
        server.post("/ride/van_route", this::vanRoute);
        server.post("/ride/multileg_route", this::multilegRoute);
        server.post("/ride/preschedule/timeslots", this::timeslots);
        server.post("/ride/preschedule/validate", this::validatePrescheduled);
        server.post("/ride/preschedule/book", this::bookPrescheduled);
        server.post("/ride/preschedule/next", this::nextJourneys);
        server.post("/ride/preschedule/cancel", this::cancelPrescheduled);
        server.post("/account/rider/payment_history", this::history);
        server.post("/rider/ride/feedback", this::feedback);
        server.post("/support/actions", this::supportActions);
        server.post("/support/action/details", this::supportActionDetails);
        server.post("/support/action/execute", this::executeSupportAction);
    }

    /** A shared and a private proposal for the requested trip. */
    private JsonNode proposals(Call call) throws ApiError {
        Rider rider = call.rider();
        JsonNode request = call.at("ride_request");
        int passengers = Math.max(1, request.path("n_passengers").asInt(1));
        long pickupTs = ServerState.now() + PICKUP_MINUTES * 60;
        ObjectNode answer = call.answer();
        answer.put("request_id", UUID.randomUUID().toString());
        ArrayNode list = answer.putArray("proposals");
        list.add(container(propose(rider, call.baseUrl, request.path("origin"), request.path("destination"), passengers, false, false, pickupTs)));
        list.add(container(propose(rider, call.baseUrl, request.path("origin"), request.path("destination"), passengers, true, false, pickupTs - 120)));
        answer.putArray("unavailable_providers");
        answer.put("currency_code", "GBP");
        String subService = textOf(call.at("additional_proposal_details").path("sub_service"));
        if (subService != null) {
            System.out.println("proposals for rider " + rider.id + " on the sub-service " + subService);
        }
        return answer;
    }

    private Proposal propose(Rider rider, String baseUrl, JsonNode origin, JsonNode destination, int passengers, boolean isPrivate,
            boolean scheduled, long pickupTs) throws ApiError {
        Point from = point(origin.path("latlng"));
        Point to = point(destination.path("latlng"));
        if (from == null || to == null) {
            throw new ApiError(400, "InvalidLocationError", "Set both the pickup and the drop-off");
        }
        if (!ServerState.inServiceArea(from) || !ServerState.inServiceArea(to)) {
            // The rider is told where the service drives, with a link to its questions page.
            ObjectNode announcement = object();
            announcement.put("title", "Outside our service area");
            announcement.put("body", "We only drive within " + ServerState.CITY_NAME + ", Onchan and Braddan.");
            ArrayNode buttons = announcement.putArray("buttons");
            buttons.addObject().put("label", "Learn more").put("action", "open_url").putObject("action_data").put("url", baseUrl + "/pages/faq");
            buttons.addObject().put("label", "OK").put("action", "ok");
            throw new ApiError(400, "OutOfServiceAreaError", "We only drive within " + ServerState.CITY_NAME + ", Onchan and Braddan")
                    .with("announcement", announcement);
        }
        Proposal proposal = new Proposal();
        proposal.id = state.newId();
        proposal.uuid = UUID.randomUUID().toString();
        proposal.riderId = rider.id;
        proposal.origin = from;
        proposal.destination = to;
        proposal.originText = describe(origin, from);
        proposal.destinationText = describe(destination, to);
        proposal.km = ServerState.distanceKm(from, to) * 1.3;
        if (proposal.km < 0.2) {
            throw new ApiError(400, "InvalidLocationError", "The pickup and the drop-off are too close together");
        }
        proposal.passengers = passengers;
        proposal.isPrivate = isPrivate;
        proposal.scheduled = scheduled;
        proposal.driveMinutes = (int) Math.max(3, Math.round(proposal.km / 30 * 60));
        long single = BASE_FARE + Math.round(FARE_PER_KM * proposal.km);
        proposal.fare = single + (passengers - 1) * single / 2;
        proposal.premium = isPrivate ? proposal.fare * 8 / 10 : 0;
        proposal.bookingFee = BOOKING_FEE;
        proposal.pickupTs = pickupTs;
        proposal.pickupEndTs = pickupTs + (scheduled ? WINDOW_SECONDS : 0);
        state.proposals.put(proposal.id, proposal);
        return proposal;
    }

    private String describe(JsonNode location, Point point) {
        String text = textOf(location.path("short_description"));
        if (text == null) {
            text = textOf(location.path("geocoded_addr"));
        }
        return text != null ? text : state.nearestPlace(point).name();
    }

    private JsonNode priceBreakdown(Call call) throws ApiError {
        Rider rider = call.rider();
        Proposal proposal = ownProposal(rider, call.number("proposal_id"));
        ObjectNode answer = call.answer();
        ObjectNode breakdown = answer.putObject("pricing_breakdown");
        breakdown.put("base_price", pounds(proposal.fare));
        breakdown.put("base_price_message", String.format(Locale.UK, "%.1f km for %d passenger%s", proposal.km, proposal.passengers, proposal.passengers > 1 ? "s" : ""));
        breakdown.put("booking_fee_price", pounds(proposal.bookingFee));
        breakdown.put("booking_fee_message", "Booking fee");
        if (proposal.premium > 0) {
            breakdown.put("price_change", pounds(proposal.premium));
            breakdown.put("price_change_message", "Private ride");
        }
        breakdown.put("total", pounds(proposal.price()));
        return answer;
    }

    private JsonNode accept(Call call) throws ApiError {
        Rider rider = call.rider();
        Proposal proposal = ownProposal(rider, call.number("proposal_id"));
        if (proposal.scheduled) {
            throw new ApiError(400, "PrescheduledRideError", "Book this ride for its time slot");
        }
        if (state.activeRide(rider) != null) {
            throw new ApiError(409, "RideExistsError", "You already have a ride on its way");
        }
        Ride ride = new Ride();
        ride.id = state.newId();
        ride.riderId = rider.id;
        ride.proposal = proposal;
        ride.driver = state.drivers.get((int) (ride.id % state.drivers.size()));
        ride.bookedTs = ServerState.now();
        state.rides.put(ride.id, ride);
        state.proposals.remove(proposal.id);
        System.out.println("ride " + ride.id + " booked by rider " + rider.id + ": " + proposal.originText + " -> "
                + proposal.destinationText + ", " + pounds(proposal.price()) + ", on the "
                + (rider.activePersona() != null && rider.activePersona().type == 1 ? "business" : "personal") + " profile");
        ObjectNode answer = call.answer();
        answer.put("ride_id", ride.id);
        return answer;
    }

    /** Forgets the proposal; a ride booked from it that still waits for a driver is cancelled. */
    private JsonNode cancelProposal(Call call) throws ApiError {
        Rider rider = call.rider();
        Long proposalId = call.number("proposal_id");
        state.proposals.remove(proposalId);
        Ride ride = state.activeRide(rider);
        if (ride != null && Long.valueOf(ride.proposal.id).equals(proposalId) && phase(ride) == Phase.SEARCHING) {
            ride.closed = true;
            System.out.println("ride " + ride.id + " cancelled while searching for a driver");
        }
        return call.answer();
    }

    /** Moves the rider's ride one heartbeat on and reports where it stands. */
    private JsonNode heartbeat(Call call) throws ApiError {
        Rider rider = call.rider();
        ObjectNode answer = call.answer();
        Ride ride = state.activeRide(rider);
        if (ride == null) {
            return answer;
        }
        Phase before = phase(ride);
        ride.beats++;
        Phase phase = phase(ride);
        if (phase != before || ride.beats == 1) {
            System.out.println("ride " + ride.id + " of rider " + rider.id + ": " + phase);
        }
        if (phase == Phase.COMPLETED) {
            ride.closed = true;
            charge(rider, ride, "RIDE", ride.proposal.price());
            return answer;
        }
        if (phase == Phase.SEARCHING) {
            answer.put("pending_ride_status", "SEARCHING_FOR_DRIVER");
        }
        ObjectNode details = answer.putObject("current_ride_details");
        details.put("ride_id", ride.id);
        details.put("ride_status", phase == Phase.SEARCHING ? "SEARCHING_FOR_DRIVER" : phase == Phase.IN_RIDE ? "BOARDED" : "ACCEPTED");
        details.set("ride_info", rideInfo(ride.proposal, ride));
        details.put("show_masked_phone", false);
        ArrayNode labels = details.putArray("rate_labels");
        for (int i = 0; i < RATE_LABELS.size(); i++) {
            labels.addObject().put("id", i + 1).put("text", RATE_LABELS.get(i));
        }
        answer.put("ride_supplier", supplier(ride.proposal));
        ObjectNode support = answer.putObject("trip_support");
        support.put("show_help_center", true);
        support.put("show_chat_support_icon", false);
        return answer;
    }

    private JsonNode cancellationDetails(Call call) throws ApiError {
        Rider rider = call.rider();
        Long rideId = call.number("ride_id");
        ObjectNode answer = call.answer();
        ObjectNode cancellation = answer.putObject("cancellation");
        Ride ride = state.rides.get(rideId);
        if (ride == null || ride.riderId != rider.id || ride.closed) {
            if (findSeriesRide(rider, rideId) == null) {
                throw new ApiError(404, "RideNotFoundError", "This ride is not booked");
            }
            cancellation.put("cancellation_fee", pounds(0));
            cancellation.put("fee_explanation", "Prebooked rides can be cancelled for free");
            return answer;
        }
        long fee = cancellationFee(ride);
        cancellation.put("cancellation_fee", fee > 0 ? pounds(fee) : "");
        cancellation.put("fee_explanation", fee > 0 ? "Your driver is almost at the pickup" : "No fee: your driver is not at the pickup yet");
        return answer;
    }

    private JsonNode cancel(Call call) throws ApiError {
        Rider rider = call.rider();
        Ride ride = state.rides.get(call.number("ride_id"));
        if (ride == null || ride.riderId != rider.id || ride.closed) {
            throw new ApiError(404, "RideNotFoundError", "This ride is not booked");
        }
        long fee = cancellationFee(ride);
        ride.closed = true;
        charge(rider, ride, "RIDE_CANCEL", fee);
        System.out.println("ride " + ride.id + " cancelled by rider " + rider.id + ", fee " + pounds(fee)
                + (call.text("cancellation_reason") != null ? ", reason: " + call.text("cancellation_reason") : ""));
        return call.answer();
    }

    private long cancellationFee(Ride ride) throws ApiError {
        Phase phase = phase(ride);
        if (phase == Phase.IN_RIDE) {
            throw new ApiError(400, "RideStartedError", "Your ride has started and can't be cancelled");
        }
        return phase == Phase.ARRIVING ? LATE_CANCELLATION_FEE : 0;
    }

    private JsonNode vanRoute(Call call) throws ApiError {
        Rider rider = call.rider();
        Ride ride = state.rides.get(call.number("ride_id"));
        ObjectNode answer = call.answer();
        if (ride == null || ride.riderId != rider.id || ride.closed || phase(ride) == Phase.SEARCHING) {
            return answer;
        }
        Point van = vanLocation(ride);
        Point target = phase(ride) == Phase.IN_RIDE ? ride.proposal.destination : ride.proposal.origin;
        answer.set("van_location", latLng(van));
        answer.putArray("route").add(latLng(van)).add(latLng(target));
        ArrayNode stops = answer.putArray("stops");
        ObjectNode stop = stops.addObject();
        stop.put("name", phase(ride) == Phase.IN_RIDE ? ride.proposal.destinationText : ride.proposal.originText);
        stop.set("location", latLng(target));
        stop.put("is_current_stop", true);
        return answer;
    }

    /**
     * The legs of the rider's trip (a booked or prescheduled ride, or a proposal, by its id): the
     * van takes the rider from the city's stop nearest the origin to the one nearest the
     * destination, and the rider walks to and from those stops.
     */
    private JsonNode multilegRoute(Call call) throws ApiError {
        Rider rider = call.rider();
        Long tripId = call.number("trip_id");
        Proposal proposal = null;
        Long rideId = null;
        long pickupTs = 0;
        Ride ride = tripId != null ? state.rides.get(tripId) : null;
        if (ride != null && ride.riderId == rider.id) {
            proposal = ride.proposal;
            rideId = ride.id;
            pickupTs = ride.proposal.pickupTs;
        }
        for (Series series : state.series.values()) {
            for (SeriesRide seriesRide : series.rides) {
                // A series is found by its rides, and by the proposal it was booked from as its first ride.
                if (series.riderId == rider.id && tripId != null && (seriesRide.id == tripId
                        || series.proposal.id == tripId && seriesRide == series.rides.get(0))) {
                    proposal = series.proposal;
                    rideId = seriesRide.id;
                    pickupTs = seriesRide.pickupStart;
                }
            }
        }
        Proposal proposed = tripId != null ? state.proposals.get(tripId) : null;
        if (proposal == null && proposed != null && proposed.riderId == rider.id) {
            proposal = proposed;
            pickupTs = proposed.pickupTs;
        }
        if (proposal == null) {
            throw new ApiError(404, "TripNotFoundError", "This trip is no longer available");
        }
        ServerState.Place pickup = state.nearestPlace(proposal.origin);
        ServerState.Place dropoff = state.nearestPlace(proposal.destination);
        long dropoffTs = pickupTs + proposal.driveMinutes * 60L;
        ObjectNode answer = call.answer();
        if (rideId != null) {
            answer.put("ride_id", rideId);
        }
        ArrayNode legs = answer.putArray("legs");
        long walkSeconds = walkSeconds(proposal.origin, pickup.point());
        if (walkSeconds > 0) {
            walkingLeg(legs.addObject(), proposal.origin, pickup.point(), pickupTs - walkSeconds, pickupTs, pickup.name());
        }
        ObjectNode van = legs.addObject();
        van.put("type", "via");
        van.set("pickup_latlng", latLng(pickup.point()));
        van.set("dropoff_latlng", latLng(dropoff.point()));
        van.putObject("pickup_time").put("timestamp", pickupTs);
        van.putObject("dropoff_time").put("timestamp", dropoffTs);
        van.putArray("polyline").add(latLng(pickup.point())).add(latLng(dropoff.point()));
        ArrayNode stops = van.putArray("stops");
        stops.addObject().put("name", pickup.name()).put("planned_departure_ts", pickupTs).set("location", latLng(pickup.point()));
        stops.addObject().put("name", dropoff.name()).put("planned_departure_ts", dropoffTs).set("location", latLng(dropoff.point()));
        van.put("leg_sec_instructions", "Board at " + pickup.name());
        van.put("destination_title", "Get off at " + dropoff.name());
        van.put("dropoff_title", dropoff.name());
        long walkAfter = walkSeconds(dropoff.point(), proposal.destination);
        if (walkAfter > 0) {
            walkingLeg(legs.addObject(), dropoff.point(), proposal.destination, dropoffTs, dropoffTs + walkAfter, proposal.destinationText);
        }
        answer.put("requested_dropoff_title", proposal.destinationText);
        answer.putObject("scheduled_header").put("label", "Pickup").putObject("time").put("timestamp", pickupTs);
        answer.putObject("eta_header").put("label", "Arrival").putObject("time").put("timestamp", dropoffTs + walkAfter);
        answer.put("can_show_route", true);
        return answer;
    }

    /** A walk at 5 km/h, in whole minutes; none under 20 metres. */
    private static long walkSeconds(Point from, Point to) {
        double km = ServerState.distanceKm(from, to);
        return km < 0.02 ? 0 : (long) Math.ceil(km / 5 * 60) * 60;
    }

    private static void walkingLeg(ObjectNode leg, Point from, Point to, long startTs, long endTs, String toTitle) {
        leg.put("type", "walking");
        leg.set("pickup_latlng", latLng(from));
        leg.set("dropoff_latlng", latLng(to));
        leg.putObject("pickup_time").put("timestamp", startTs);
        leg.putObject("dropoff_time").put("timestamp", endTs);
        leg.put("leg_instructions", "Walk to");
        leg.put("destination_title", toTitle);
        leg.put("leg_description", ((endTs - startTs) / 60) + " min walk");
    }

    /**
     * The half-hour slots in which the trip can be pre-booked: from 15 minutes ahead to 14 days
     * ahead, as validating allows; by arrival, each slot is the pickup's plus the drive.
     */
    private JsonNode timeslots(Call call) throws ApiError {
        Proposal trip = propose(call.rider(), call.baseUrl, call.at("origin"), call.at("destination"), 1, false, true, 0);
        state.proposals.remove(trip.id);
        String method = textOf(call.at("timeslot_method"));
        long drive = "arrival".equals(method) ? trip.driveMinutes * 60L : 0;
        long first = (ServerState.now() + 15 * 60 + WINDOW_SECONDS - 1) / WINDOW_SECONDS * WINDOW_SECONDS;
        ObjectNode answer = call.answer();
        answer.put("timeslot_method", method);
        ArrayNode slots = answer.putArray("timeslot_opening_ts");
        for (long slot = first; slot <= ServerState.now() + 14 * 86400; slot += WINDOW_SECONDS) {
            slots.add(slot + drive);
        }
        return answer;
    }

    private JsonNode validatePrescheduled(Call call) throws ApiError {
        Rider rider = call.rider();
        JsonNode rideDetails = call.at("prescheduled_recurring_series_ride_details");
        JsonNode seriesDetails = call.at("prescheduled_recurring_series_details");
        Long opening = longOf(rideDetails.path("opening_timeslot_ts"));
        if (opening == null) {
            opening = longOf(rideDetails.path("display_time").path(0).path("opening_timeslot_ts"));
        }
        if (opening == null || opening < ServerState.now() + 15 * 60) {
            throw new ApiError(400, "InvalidTimeError", "Choose a pickup time at least 15 minutes from now");
        }
        if (opening > ServerState.now() + 14 * 86400) {
            throw new ApiError(400, "PrescheduledRideTimeslotError", "Rides can be booked up to 14 days ahead");
        }
        int passengers = Math.max(1, seriesDetails.path("n_passengers").asInt(1));
        Proposal proposal = propose(rider, call.baseUrl, seriesDetails.path("origin"), seriesDetails.path("destination"), passengers, false, true, opening);
        ObjectNode answer = call.answer();
        answer.put("request_id", UUID.randomUUID().toString());
        JsonNode rideProposal = container(proposal).get("proposal");
        answer.set("proposal", rideProposal);
        answer.putArray("proposals").add(rideProposal);
        return answer;
    }

    /** Books the validated proposal: one ride, or a series until the recurring end. */
    private JsonNode bookPrescheduled(Call call) throws ApiError {
        Rider rider = call.rider();
        Proposal proposal = null;
        for (Proposal candidate : state.proposals.values()) {
            if (candidate.riderId == rider.id && candidate.scheduled && (candidate.uuid.equals(call.text("proposal_uuid"))
                    || Long.valueOf(candidate.id).equals(call.number("prescheduled_ride_id")))) {
                proposal = candidate;
            }
        }
        if (proposal == null) {
            throw new ApiError(400, "PrescheduledRideError", "This booking has expired. Choose the time again.");
        }
        JsonNode seriesDetails = call.at("prescheduled_recurring_series_details");
        Series series = new Series();
        series.id = state.newId();
        series.riderId = rider.id;
        series.proposal = proposal;
        series.type = textOf(seriesDetails.path("recurring_series_type")) != null ? textOf(seriesDetails.path("recurring_series_type")) : "OT";
        seriesDetails.path("week_days").forEach(day -> series.weekDays.add(day.asText()));
        Long end = longOf(call.at("recurring_end_ts"));
        if (end == null) {
            end = longOf(call.at("recurring_schedule_end_ts"));
        }
        long last = Math.min(end != null ? end : proposal.pickupTs + 28 * 86400L, proposal.pickupTs + 56 * 86400L);
        for (long ts = proposal.pickupTs; (ts == proposal.pickupTs || ts <= last) && series.rides.size() < 20; ts += 86400) {
            DayOfWeek day = Instant.ofEpochSecond(ts).atZone(ServerState.ZONE).getDayOfWeek();
            boolean first = ts == proposal.pickupTs;
            boolean repeats = "W".equals(series.type) ? (ts - proposal.pickupTs) % (7 * 86400) == 0
                    : "D".equals(series.type) && (series.weekDays.isEmpty() || series.weekDays.stream().anyMatch(d -> isDay(d, day)));
            if (first || repeats) {
                checkOverbooking(rider, ts);
                SeriesRide ride = new SeriesRide();
                ride.id = state.newId();
                ride.pickupStart = ts;
                ride.pickupEnd = ts + WINDOW_SECONDS;
                series.rides.add(ride);
            }
            if ("OT".equals(series.type) || "CD".equals(series.type)) {
                break;
            }
        }
        state.series.put(series.id, series);
        state.proposals.remove(proposal.id);
        System.out.println("series " + series.id + " booked by rider " + rider.id + ": " + series.rides.size() + " ride(s) from "
                + DAY.format(Instant.ofEpochSecond(proposal.pickupTs)) + " " + TIME.format(Instant.ofEpochSecond(proposal.pickupTs)));
        long pickupEnd = proposal.pickupTs + WINDOW_SECONDS;
        ObjectNode answer = call.answer();
        answer.put("pickup_start_timestamp", proposal.pickupTs);
        answer.put("pickup_end_timestamp", pickupEnd);
        answer.put("dropoff_start_timestamp", proposal.pickupTs + proposal.driveMinutes * 60L);
        answer.put("dropoff_end_timestamp", pickupEnd + proposal.driveMinutes * 60L);
        answer.put("response_message", "Your ride on " + DAY.format(Instant.ofEpochSecond(proposal.pickupTs)) + " is booked: pickup between "
                + TIME.format(Instant.ofEpochSecond(proposal.pickupTs)) + " and " + TIME.format(Instant.ofEpochSecond(pickupEnd))
                + (series.rides.size() > 1 ? ", and " + (series.rides.size() - 1) + " more ride(s) in the series" : ""));
        return answer;
    }

    private void checkOverbooking(Rider rider, long ts) throws ApiError {
        for (Series other : state.series.values()) {
            for (SeriesRide ride : other.rides) {
                if (other.riderId == rider.id && Math.abs(ride.pickupStart - ts) < WINDOW_SECONDS) {
                    throw new ApiError(409, "PrescheduledRideOverbookingError", "You already have a ride booked at "
                            + DAY.format(Instant.ofEpochSecond(ride.pickupStart)) + " " + TIME.format(Instant.ofEpochSecond(ride.pickupStart)));
                }
            }
        }
    }

    private static boolean isDay(String given, DayOfWeek day) {
        if (given.matches("\\d")) {
            return Integer.parseInt(given) == day.getValue();
        }
        String name = given.toUpperCase(Locale.ROOT);
        return !name.isEmpty() && day.name().startsWith(name.substring(0, Math.min(3, name.length())));
    }

    private JsonNode nextJourneys(Call call) throws ApiError {
        Rider rider = call.rider();
        ObjectNode answer = call.answer();
        ArrayNode seriesList = answer.putArray("prescheduled_recurring_series");
        List<ObjectNode> rides = new ArrayList<>();
        for (Series series : state.series.values()) {
            if (series.riderId != rider.id) {
                continue;
            }
            ObjectNode node = seriesList.addObject();
            node.put("id", series.id);
            ObjectNode details = node.putObject("prescheduled_recurring_series_details");
            details.set("origin", enteredLocation(series.proposal.origin, series.proposal.originText));
            details.set("destination", enteredLocation(series.proposal.destination, series.proposal.destinationText));
            details.put("n_passengers", series.proposal.passengers);
            details.put("recurring_series_type", series.type);
            ArrayNode days = details.putArray("week_days");
            series.weekDays.forEach(days::add);
            node.put("rides_number", series.rides.size());
            for (SeriesRide ride : series.rides) {
                if (ride.pickupStart < ServerState.now() - 3600) {
                    continue;
                }
                ObjectNode rideNode = object();
                rideNode.put("id", ride.id);
                rideNode.put("prescheduled_recurring_series_id", series.id);
                ObjectNode rideDetails = rideNode.putObject("prescheduled_recurring_series_ride_details");
                rideDetails.put("opening_timeslot_ts", ride.pickupStart);
                rideDetails.put("closing_timeslot_ts", ride.pickupEnd);
                rideDetails.put("timeslot_method", "departure");
                rideDetails.put("display_status", "booked");
                rideDetails.set("pickup", task(series.proposal.origin, series.proposal.originText, ride.pickupStart));
                rideDetails.set("dropoff", task(series.proposal.destination, series.proposal.destinationText,
                        ride.pickupStart + series.proposal.driveMinutes * 60L));
                rideDetails.put("ride_cost", pounds(series.proposal.price()));
                rideDetails.putArray("display_time").addObject().put("opening_timeslot_ts", ride.pickupStart);
                rides.add(rideNode);
            }
        }
        rides.sort((a, b) -> Long.compare(a.path("prescheduled_recurring_series_ride_details").path("opening_timeslot_ts").asLong(),
                b.path("prescheduled_recurring_series_ride_details").path("opening_timeslot_ts").asLong()));
        answer.putArray("prescheduled_recurring_series_rides").addAll(rides);
        answer.put("pricing_message", "Prices are estimates and are set when you ride");
        ObjectNode status = answer.putArray("display_status_info_list").addObject();
        status.put("type", "booked");
        status.put("text", "Booked");
        status.put("color", "#1B7F3B");
        answer.put("should_disable_edit_ride_button", false);
        return answer;
    }

    private JsonNode cancelPrescheduled(Call call) throws ApiError {
        Rider rider = call.rider();
        Long rideId = call.number("ride_id");
        Series series = findSeriesRide(rider, rideId);
        if (series == null) {
            throw new ApiError(404, "PrescheduledRideError", "This ride is not booked");
        }
        if (call.at("cancel_all").asBoolean(false)) {
            series.rides.clear();
        } else {
            series.rides.removeIf(ride -> ride.id == rideId);
        }
        if (series.rides.isEmpty()) {
            state.series.remove(series.id);
        }
        System.out.println("prebooked ride " + rideId + " of rider " + rider.id + " cancelled" + (call.at("cancel_all").asBoolean(false) ? " with its series" : ""));
        ObjectNode answer = call.answer();
        answer.put("cancelled", true);
        return answer;
    }

    private Series findSeriesRide(Rider rider, Long rideId) {
        for (Series series : state.series.values()) {
            for (SeriesRide ride : series.rides) {
                if (series.riderId == rider.id && Long.valueOf(ride.id).equals(rideId)) {
                    return series;
                }
            }
        }
        return null;
    }

    /** The rider's charges, newest first, each with the ride it was for. */
    private JsonNode history(Call call) throws ApiError {
        Rider rider = call.rider();
        ObjectNode answer = call.answer();
        ArrayNode events = answer.putArray("payment_events");
        PaymentMethod method = AccountHandlers.defaultMethod(rider);
        for (int i = rider.charges.size() - 1; i >= 0; i--) {
            Charge charge = rider.charges.get(i);
            ObjectNode event = events.addObject();
            event.put("payment_event_type", charge.type);
            event.put("event_ts", charge.ts);
            event.put("amount_str", pounds(charge.amount));
            if (charge.fromCredit) {
                event.put("credit_amount", -charge.amount);
                event.put("credit_amount_str", pounds(charge.amount));
            } else {
                event.put("direct_amount", -charge.amount);
                event.put("direct_amount_str", pounds(charge.amount) + " (unpaid)");
                if (method != null) {
                    event.put("payment_method_type", method.type);
                    event.put("payment_method_name", AccountHandlers.methodName(method));
                    event.put("card_four_digits", method.lastFour);
                }
            }
            event.put("is_failed", !charge.fromCredit);
            ObjectNode ride = event.putObject("ride_history_details");
            Proposal proposal = charge.ride.proposal;
            ride.put("ride_id", charge.ride.id);
            ride.put("pickup_ts", charge.ride.bookedTs);
            ride.putArray("origin_address").add(proposal.originText).add(ServerState.CITY_NAME);
            ride.putArray("destination_address").add(proposal.destinationText).add(ServerState.CITY_NAME);
            ride.put("driver_name", charge.ride.driver.firstName());
            ride.put("passengers_count", proposal.passengers);
            ride.put("ride_cost_str", pounds(charge.amount));
            ride.put("ride_supplier", supplier(proposal));
        }
        return answer;
    }

    /** Keeps the rider's rating of a finished ride. */
    private JsonNode feedback(Call call) throws ApiError {
        Rider rider = call.rider();
        Ride ride = state.rides.get(call.number("ride_id"));
        if (ride == null || ride.riderId != rider.id) {
            throw new ApiError(404, "RideNotFoundError", "There is no such ride");
        }
        if (!ride.closed) {
            throw new ApiError(409, "RideNotOverError", "This ride is not over yet");
        }
        Long rating = call.number("rating");
        if (rating == null || rating < 1 || rating > 5) {
            throw new ApiError(400, "InvalidRatingError", "Rate the ride with 1 to 5 stars");
        }
        ride.rating = rating.intValue();
        List<String> labels = new ArrayList<>();
        for (JsonNode label : call.at("rate_labels")) {
            int id = label.path("id").asInt();
            if (id < 1 || id > RATE_LABELS.size()) {
                throw new ApiError(400, "InvalidRatingError", "There is no such label");
            }
            labels.add(RATE_LABELS.get(id - 1));
        }
        System.out.println("ride " + ride.id + " rated " + ride.rating + " by rider " + rider.id + (labels.isEmpty() ? "" : ": " + String.join(", ", labels)));
        return call.answer();
    }

    private JsonNode supportActions(Call call) throws ApiError {
        call.rider();
        ObjectNode answer = call.answer();
        ArrayNode actions = answer.putArray("actions");
        if (call.number("ride_id") != null) {
            supportAction(actions, "lost_item", "ActionTypeView", "Lost an item");
            supportAction(actions, "fare_question", "ActionTypeView", "Question about the fare");
            supportAction(actions, "contact_driver", "ActionTypeView", "Contact the driver");
        } else {
            supportAction(actions, "account_question", "ActionTypeEmail", "Question about my account");
        }
        ObjectNode help = supportAction(actions, "help_center", "ActionTypeHelpCenter", "Help center");
        ((ObjectNode) help.path("action_info").path("action_parameters")).put("help_center_url", call.baseUrl + "/pages/help");
        return answer;
    }

    private static ObjectNode supportAction(ArrayNode actions, String id, String type, String title) {
        ObjectNode action = actions.addObject();
        action.put("action_id", id);
        action.put("label", title);
        ObjectNode info = action.putObject("action_info");
        info.put("action_list_type", type);
        info.putObject("action_parameters").put("action_view_title", title);
        return action;
    }

    private JsonNode supportActionDetails(Call call) throws ApiError {
        Rider rider = call.rider();
        String actionId = call.text("action_id");
        Ride ride = state.rides.get(call.number("ride_id"));
        if (ride != null && ride.riderId != rider.id) {
            ride = null;
        }
        ObjectNode answer = call.answer();
        ObjectNode execute = object();
        ObjectNode parameters = execute.putObject("execute_action_parameters");
        if ("lost_item".equals(actionId)) {
            answer.put("header", "Lost an item?");
            answer.put("sub_header", "Tell us what you left in the vehicle and we will ask the driver.");
            execute.put("action_details_type", "ActionDetailsServer");
        } else if ("fare_question".equals(actionId)) {
            answer.put("header", "Question about the fare");
            answer.put("sub_header", "Tell us what looks wrong and we will check the charge.");
            execute.put("action_details_type", "ActionDetailsServer");
        } else if ("contact_driver".equals(actionId) && ride != null) {
            answer.put("header", "Contact " + ride.driver.firstName());
            answer.put("sub_header", "Call your driver about this ride.");
            execute.put("action_details_type", "ActionDetailsCall");
            parameters.put("driver_phone_number", ride.driver.phone());
        } else if ("account_question".equals(actionId)) {
            answer.put("header", "Question about my account");
            answer.put("sub_header", "Write to us and we will answer by e-mail.");
            execute.put("action_details_type", "ActionDetailsEmail");
            parameters.put("support_email", ServerState.SUPPORT_MAIL);
        } else {
            throw new ApiError(404, "SupportActionNotFoundError", "This support topic is not offered");
        }
        answer.put("action_button_title", "Send");
        answer.put("go_to_ride_history_link_text", "See your ride history");
        if (ride != null) {
            ObjectNode summary = answer.putObject("ride_summary");
            summary.put("ride_id", ride.id);
            summary.put("origin", ride.proposal.originText);
            summary.put("destination", ride.proposal.destinationText);
            summary.put("amount_charged_str", pounds(ride.proposal.price()));
            ObjectNode occurrence = summary.putObject("ride_occurrence_description");
            occurrence.put("text", DAY.format(Instant.ofEpochSecond(ride.bookedTs)) + ", " + TIME.format(Instant.ofEpochSecond(ride.bookedTs)));
            occurrence.put("timestamp", ride.bookedTs * 1000);
        }
        answer.set("execute_action", execute);
        return answer;
    }

    private JsonNode executeSupportAction(Call call) throws ApiError {
        Rider rider = call.rider();
        String request = "support request " + (state.supportRequests.size() + 1) + " from rider " + rider.id + ": "
                + call.text("action_id") + (call.number("ride_id") != null ? " about ride " + call.number("ride_id") : "");
        state.supportRequests.add(request);
        System.out.println(request);
        ObjectNode answer = call.answer();
        answer.put("title", "Thanks, we got your request");
        answer.put("body", "Our team will look into it and write to you at " + rider.email + ".");
        answer.putArray("buttons").addObject().put("text", "OK");
        answer.put("confirmation_text", "Request " + state.supportRequests.size() + " was sent");
        answer.put("support_action_response_icon", "SUCCESS");
        return answer;
    }

    /** Charges the rider: from ride credit when it covers the amount, else through the billing service, which answers unpaid. */
    private static void charge(Rider rider, Ride ride, String type, long amount) {
        Charge charge = new Charge();
        charge.type = type;
        charge.ts = ServerState.now();
        charge.amount = amount;
        charge.ride = ride;
        charge.fromCredit = amount <= rider.rideCredit;
        if (charge.fromCredit) {
            rider.rideCredit -= amount;
        }
        rider.charges.add(charge);
        System.out.println("charge of " + pounds(amount) + " for ride " + ride.id + ": "
                + (charge.fromCredit ? "paid from ride credit, " + pounds(rider.rideCredit) + " left" : "unpaid (the billing service does not charge cards)"));
    }

    private Proposal ownProposal(Rider rider, Long proposalId) throws ApiError {
        Proposal proposal = state.proposals.get(proposalId);
        if (proposal == null || proposal.riderId != rider.id) {
            throw new ApiError(404, "ProposalNotFoundError", "This offer has expired. Ask for new ones.");
        }
        return proposal;
    }

    static Phase phase(Ride ride) {
        int index = Math.max(0, ride.beats - 1) / BEATS_PER_PHASE;
        return Phase.values()[Math.min(index, Phase.COMPLETED.ordinal())];
    }

    /** How far the van has come in its phase: towards the pickup, then towards the drop-off. */
    private static double progress(Ride ride) {
        return phase(ride) == Phase.IN_RIDE
                ? (ride.beats - 1 - 3.0 * BEATS_PER_PHASE) / BEATS_PER_PHASE
                : (ride.beats - 1.0 * BEATS_PER_PHASE) / (2.0 * BEATS_PER_PHASE);
    }

    private static Point vanLocation(Ride ride) {
        Point pickup = ride.proposal.origin;
        if (phase(ride) == Phase.IN_RIDE) {
            return ServerState.between(pickup, ride.proposal.destination, progress(ride));
        }
        Point start = new Point(pickup.lat() + 0.009, pickup.lng() - 0.012);
        return ServerState.between(start, pickup, progress(ride));
    }

    private static String supplier(Proposal proposal) {
        return proposal.isPrivate ? "VIA_PRIVATE" : "VIA";
    }

    private static ObjectNode container(Proposal proposal) {
        ObjectNode container = object();
        String type = proposal.scheduled ? "SCHEDULED" : "IMMEDIATE";
        String label = proposal.isPrivate ? "Private" : "Shared";
        container.put("proposal_type", type);
        container.put("ride_supplier", supplier(proposal));
        container.put("is_private", proposal.isPrivate);
        container.put("ride_category_label", label);
        container.put("can_show_route", true);
        ObjectNode ride = container.putObject("proposal");
        ride.put("proposal_id", proposal.id);
        ride.put("proposal_uuid", proposal.uuid);
        if (proposal.scheduled) {
            ride.put("prescheduled_ride_id", proposal.id);
        }
        ride.put("proposal_type", type);
        ride.put("ride_supplier", supplier(proposal));
        ride.set("ride_info", rideInfo(proposal, null));
        ride.put("ride_category_label", label);
        ride.put("call_to_action_button_text", proposal.scheduled ? "Book for later" : "Book " + label.toLowerCase(Locale.UK) + " ride");
        ride.put("can_show_route", true);
        return container;
    }

    /** What the proposal or ride consists of; a ride past the search has its van and driver. */
    private static ObjectNode rideInfo(Proposal proposal, Ride ride) {
        long now = ServerState.now();
        long pickupTs = proposal.pickupTs;
        long dropoffTs = proposal.pickupTs + proposal.driveMinutes * 60L;
        ObjectNode info = object();
        ObjectNode van = object();
        ObjectNode driver = object();
        driver.putObject("contact");
        if (ride != null) {
            Phase phase = phase(ride);
            pickupTs = now + (phase == Phase.SEARCHING ? PICKUP_MINUTES * 60L : Math.round((1 - progress(ride)) * PICKUP_MINUTES * 60));
            dropoffTs = pickupTs + proposal.driveMinutes * 60L;
            if (phase == Phase.IN_RIDE) {
                pickupTs = ride.bookedTs;
                dropoffTs = now + Math.round((1 - progress(ride)) * proposal.driveMinutes * 60);
            }
            if (phase != Phase.SEARCHING) {
                van.put("van_model", ride.driver.vanModel());
                van.put("van_description_second", ride.driver.vanColour());
                van.put("plate_number_str", ride.driver.plate());
                van.putObject("current_location").set("latlng", latLng(vanLocation(ride)));
                driver.putObject("name").put("first_name", ride.driver.firstName()).put("last_name", ride.driver.lastName());
                ((ObjectNode) driver.get("contact")).put("phone", ride.driver.phone());
            }
        }
        info.set("origin", enteredLocation(proposal.origin, proposal.originText));
        info.set("destination", enteredLocation(proposal.destination, proposal.destinationText));
        info.set("pickup", task(proposal.origin, proposal.originText, pickupTs));
        info.set("dropoff", task(proposal.destination, proposal.destinationText, dropoffTs));
        info.set("van_info", van);
        info.set("driver_info", driver);
        info.put("n_passengers", proposal.passengers);
        info.put("header", proposal.isPrivate ? "Private ride" : "Shared ride");
        info.put("ride_cost", proposal.price());
        info.put("should_show_booking_confirmation", false);
        return info;
    }

    private static ObjectNode enteredLocation(Point point, String text) {
        ObjectNode location = object();
        location.set("latlng", latLng(point));
        location.put("short_description", text);
        location.put("geocoded_addr", text);
        location.put("is_manually_selected", false);
        return location;
    }

    private static ObjectNode task(Point point, String text, long etaTs) {
        ObjectNode task = object();
        ObjectNode location = task.putObject("location");
        location.put("lat", point.lat());
        location.put("lng", point.lng());
        location.put("description", text);
        location.put("short_description", text);
        task.put("eta_ts", etaTs);
        task.put("eta_description", TIME.format(Instant.ofEpochSecond(etaTs)));
        task.put("walking_distance", 0);
        return task;
    }

    static Point point(JsonNode latlng) {
        return latlng.path("lat").isNumber() && latlng.path("lng").isNumber()
                ? new Point(latlng.path("lat").asDouble(), latlng.path("lng").asDouble()) : null;
    }
}
