package riderserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import riderserver.RiderServer.ApiError;
import riderserver.RiderServer.Call;
import riderserver.ServerState.Place;
import riderserver.ServerState.Point;

import static riderserver.RiderServer.latLng;
import static riderserver.RiderServer.object;

/**
 * Stand-in for Google's web APIs (geocoding, reverse geocoding, place suggestions, snap to roads,
 * walking directions), which can't be had here: answers in their JSON shape from the city's small
 * list of places.
 */
final class GoogleHandlers {

    private static final double SNAP_KM = 0.15;

    private final ServerState state;

    GoogleHandlers(ServerState state) {
        this.state = state;
    }

    void register(RiderServer server) {
        server.get("/maps/api/geocode/json", this::geocode);
        server.get("/maps/api/place/autocomplete/json", this::autocomplete);
        server.get("/maps/api/directions/json", this::directions);
        server.get("/v1/snapToRoads", this::snapToRoads);
    }

    /** With latlng, the nearest place; with place_id, that place; with address, the places it names. */
    private JsonNode geocode(Call call) throws ApiError {
        List<Place> found = new ArrayList<>();
        Point point = parse(call.query.get("latlng"));
        if (point != null) {
            // Only the single nearest place comes back, however far away it is, whereas Google's
            // reverse geocoding gives several results.
            found.add(state.nearestPlace(point));
        } else if (call.query.containsKey("place_id")) {
            for (Place place : state.places) {
                if (place.id().equals(call.query.get("place_id"))) {
                    found.add(place);
                }
            }
        } else {
            String address = call.query.getOrDefault("address", "").toLowerCase(Locale.UK).trim();
            for (Place place : state.places) {
                String name = place.name().toLowerCase(Locale.UK);
                if (!address.isEmpty() && (name.contains(address) || address.contains(name) || place.address().toLowerCase(Locale.UK).contains(address))) {
                    found.add(place);
                }
            }
        }
        ObjectNode answer = object();
        answer.put("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        ArrayNode results = answer.putArray("results");
        for (Place place : found) {
            ObjectNode result = results.addObject();
            result.put("formatted_address", place.address());
            result.put("name", place.name());
            result.put("place_id", place.id());
            result.set("geometry", geometry(place));
            result.putArray("types").add(place.kind());
        }
        return answer;
    }

    /** Places whose name or address holds the typed text, nearest to the location first. */
    private JsonNode autocomplete(Call call) throws ApiError {
        String input = call.query.getOrDefault("input", "").toLowerCase(Locale.UK).trim();
        Point near = parse(call.query.get("location"));
        List<Place> found = new ArrayList<>();
        for (Place place : state.places) {
            if (!input.isEmpty() && (place.name() + " " + place.address()).toLowerCase(Locale.UK).contains(input)) {
                found.add(place);
            }
        }
        if (near != null) {
            found.sort(Comparator.comparingDouble(place -> ServerState.distanceKm(near, place.point())));
        }
        ObjectNode answer = object();
        answer.put("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        ArrayNode predictions = answer.putArray("predictions");
        for (Place place : found) {
            ObjectNode prediction = predictions.addObject();
            String description = place.address().startsWith(place.name()) ? place.address() : place.name() + ", " + place.address();
            prediction.put("description", description);
            prediction.put("formatted_address", description);
            prediction.put("place_id", place.id());
            // Predictions here carry geometry and formatted_address, which Google's Place
            // Autocomplete predictions do not; with Google, those come from a later lookup by
            // place_id.
            prediction.set("geometry", geometry(place));
            ObjectNode formatting = prediction.putObject("structured_formatting");
            formatting.put("main_text", place.name());
            formatting.put("secondary_text", place.address());
        }
        return answer;
    }

    /** A straight walking line from origin to destination, as an encoded polyline. */
    private JsonNode directions(Call call) throws ApiError {
        Point from = parse(call.query.get("origin"));
        Point to = parse(call.query.get("destination"));
        ObjectNode answer = object();
        ArrayNode routes = answer.putArray("routes");
        // Only "lat,lng" origins and destinations are read, and anything else gives
        // INVALID_REQUEST, whereas Google's Directions API also geocodes addresses.
        if (from == null || to == null) {
            answer.put("status", "INVALID_REQUEST");
            return answer;
        }
        answer.put("status", "OK");
        ObjectNode route = routes.addObject();
        // The route is one straight segment with no steps, whereas Google's routes follow the
        // streets.
        route.putObject("overview_polyline").put("points", encode(List.of(from, to)));
        ObjectNode leg = route.putArray("legs").addObject();
        long meters = Math.round(ServerState.distanceKm(from, to) * 1000);
        leg.putObject("distance").put("value", meters).put("text", meters + " m");
        leg.putObject("duration").put("value", meters * 3 / 4).put("text", Math.max(1, meters / 80) + " min");
        return answer;
    }

    /** Moves the point onto the nearest place within 150 m; anything else stays where it is. */
    private JsonNode snapToRoads(Call call) throws ApiError {
        String path = call.query.getOrDefault("path", "");
        // Only the first point of the path is read and the rest are ignored, whereas Google's
        // Roads API snaps each point; with no place within 150 m the point comes back unmoved.
        Point point = parse(path.split("\\|")[0]);
        ObjectNode answer = object();
        ArrayNode snapped = answer.putArray("snappedPoints");
        if (point != null) {
            Place nearest = state.nearestPlace(point);
            Point result = ServerState.distanceKm(point, nearest.point()) <= SNAP_KM ? nearest.point() : point;
            ObjectNode node = snapped.addObject();
            ObjectNode location = node.putObject("location");
            location.put("latitude", result.lat());
            location.put("longitude", result.lng());
            node.put("originalIndex", 0);
            if (result == nearest.point()) {
                node.put("placeId", nearest.id());
            }
        }
        return answer;
    }

    private static ObjectNode geometry(Place place) {
        ObjectNode geometry = object();
        geometry.set("location", latLng(place.point()));
        // Always ROOFTOP in this stub, whereas Google sets it by how precise each result is.
        geometry.put("location_type", "ROOFTOP");
        return geometry;
    }

    /** "lat,lng", or null. */
    private static Point parse(String text) {
        String[] parts = text != null ? text.split(",") : new String[0];
        if (parts.length != 2) {
            return null;
        }
        try {
            return new Point(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Google's encoded polyline format. */
    static String encode(List<Point> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (Point point : points) {
            long lat = Math.round(point.lat() * 1e5);
            long lng = Math.round(point.lng() * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
