/*
 * Holds one city's fixed data (places, drivers, sub-services, purchase options and travel reasons)
 * together with mutable maps of riders, sessions, codes, proposals, rides and series, all in
 * memory. Rider, persona and other ids come from one counter, so the seeded rider gets id 1 and
 * its persona id 2. A session maps a token to a rider id, and riderOfSession returns a rider only
 * when the token and the claimed id both match. RiderServer locks this object around every route
 * and setter it runs. The static helpers give haversine distance in km, a ray-casting test for a
 * point inside the service polygon, and a point at a clamped fraction along a straight line.
 */
package riderserver;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * State of the stand-in for the rider server, which can't be had here: the one city (Douglas, on
 * the Isle of Man) and its places, riders and their sessions, verification codes, proposals, rides
 * and prescheduled series, all in memory.
 */
final class ServerState {

    static final ZoneId ZONE = ZoneId.of("Europe/Isle_of_Man");
    static final long CITY_ID = 1;
    static final String CITY_NAME = "Douglas";
    static final String SERVICE_NAME = "Douglas Rides";
    /** The city's billing type: 2, optional, a new rider is offered the payment methods and may skip them. */
    static final int BILLING_TYPE = 2;
    static final String SUPPORT_MAIL = "support@rider.example";
    static final String SUPPORT_PHONE = "+441624000100";
    static final Point CITY_CENTER = new Point(54.152, -4.482);
    static final List<Point> SERVICE_AREA = List.of(
            new Point(54.195, -4.540), new Point(54.195, -4.440), new Point(54.170, -4.415),
            new Point(54.138, -4.455), new Point(54.130, -4.490), new Point(54.145, -4.550));
    static final int CODE_LENGTH = 4;
    static final int MAX_CODE_ATTEMPTS = 5;
    static final long CODE_LIFETIME_SECONDS = 600;

    record Point(double lat, double lng) {
    }

    record Place(String id, String name, String address, String kind, Point point) {
    }

    record Driver(String firstName, String lastName, String phone, String vanModel, String vanColour, String plate) {
    }

    record PurchaseOption(long id, long payInPence, long grantInPence) {
    }

    record SubService(String name, String displayName, String description) {
    }

    final List<Place> places = List.of(
            new Place("im-sea-terminal", "Sea Terminal", "Douglas Harbour, Douglas, Isle of Man", "ferry", new Point(54.1462, -4.4776)),
            new Place("im-bus-station", "Douglas Bus Station", "Lord Street, Douglas, Isle of Man", "bus_station", new Point(54.1489, -4.4826)),
            new Place("im-villa-marina", "Villa Marina", "Harris Promenade, Douglas, Isle of Man", "landmark", new Point(54.1556, -4.4772)),
            new Place("im-manx-museum", "Manx Museum", "Kingswood Grove, Douglas, Isle of Man", "landmark", new Point(54.1530, -4.4845)),
            new Place("im-strand-street", "Strand Street", "Strand Street, Douglas, Isle of Man", "shopping", new Point(54.1512, -4.4801)),
            new Place("im-loch-promenade", "Loch Promenade", "Loch Promenade, Douglas, Isle of Man", "landmark", new Point(54.1525, -4.4755)),
            new Place("im-tt-grandstand", "TT Grandstand", "Glencrutchery Road, Douglas, Isle of Man", "landmark", new Point(54.1676, -4.4816)),
            new Place("im-nobles-hospital", "Noble's Hospital", "Strang Road, Braddan, Isle of Man", "hospital", new Point(54.1745, -4.5220)),
            new Place("im-onchan", "Onchan Village", "Main Road, Onchan, Isle of Man", "landmark", new Point(54.1737, -4.4544)),
            new Place("im-douglas-head", "Douglas Head", "Douglas Head Road, Douglas, Isle of Man", "landmark", new Point(54.1432, -4.4706)),
            new Place("im-airport", "Isle of Man Airport", "Ronaldsway, Ballasalla, Isle of Man", "airport", new Point(54.0833, -4.6239)),
            new Place("im-ramsey", "Ramsey", "Parliament Street, Ramsey, Isle of Man", "town", new Point(54.3226, -4.3836)));

    final List<Driver> drivers = List.of(
            new Driver("Tom", "Corlett", "+447624000201", "Mercedes Sprinter", "White", "MAN 214"),
            new Driver("Ann", "Kermode", "+447624000202", "Ford Transit", "Blue", "MN 5521"));

    /** The city's sub-services, which each of its riders may ride with. */
    final List<SubService> subServices = List.of(
            new SubService("on_demand", "On demand", "Shared rides within the hour"),
            new SubService("door_to_door", "Door to door", "Rides with help from your door, booked a day ahead"));

    final List<PurchaseOption> purchaseOptions = List.of(
            new PurchaseOption(1, 1000, 1100), new PurchaseOption(2, 2000, 2300), new PurchaseOption(3, 5000, 6000));

    /** The reasons for travel the city's riders may give when booking, by type. */
    final List<Map.Entry<String, String>> travelReasons = List.of(Map.entry("work", "Work"),
            Map.entry("medical", "Medical appointment"), Map.entry("education", "School or college"), Map.entry("leisure", "Leisure"));

    final Map<Long, Rider> riders = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, PendingCode> codes = new HashMap<>();
    final Set<String> verifiedPhones = new HashSet<>();
    final Map<Long, Proposal> proposals = new HashMap<>();
    final Map<Long, Ride> rides = new LinkedHashMap<>();
    final Map<Long, Series> series = new LinkedHashMap<>();
    final List<String> supportRequests = new ArrayList<>();
    /** Whether the billing service charges a purchase: it answers unpaid unless a test says so. */
    boolean billingPays;

    private long nextId = 1;

    ServerState() {
        Rider rider = newRider("Alice", "Quayle", "alice@rider.example", "+447624000001", "44", "IM", "password1");
        rider.emailVerified = true;
        rider.rideCredit = 1000;
    }

    long newId() {
        return nextId++;
    }

    static long now() {
        return Instant.now().getEpochSecond();
    }

    Rider newRider(String firstName, String lastName, String email, String phone, String countryCode, String countryIso,
            String password) {
        Rider rider = new Rider();
        rider.id = newId();
        rider.firstName = firstName;
        rider.lastName = lastName;
        rider.email = email;
        rider.phone = phone;
        rider.countryCode = countryCode;
        rider.countryIso = countryIso;
        rider.password = password;
        Persona personal = new Persona();
        personal.id = newId();
        personal.email = email;
        personal.type = 0;
        rider.personas.add(personal);
        rider.activePersonaId = personal.id;
        riders.put(rider.id, rider);
        return rider;
    }

    /** Starts a session; the token goes with the rider's id in every later call. */
    String newSession(Rider rider) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, rider.id);
        return token;
    }

    Rider riderOfSession(Long id, String token) {
        Long owner = token != null ? sessions.get(token) : null;
        return owner != null && owner.equals(id) ? riders.get(owner) : null;
    }

    Rider riderByPhone(String phone) {
        for (Rider rider : riders.values()) {
            if (digits(rider.phone).equals(digits(phone))) {
                return rider;
            }
        }
        return null;
    }

    Rider riderByEmail(String email) {
        for (Rider rider : riders.values()) {
            if (rider.email != null && rider.email.equalsIgnoreCase(email)) {
                return rider;
            }
        }
        return null;
    }

    /** The rider's ride that is not over yet, or null. */
    Ride activeRide(Rider rider) {
        for (Ride ride : rides.values()) {
            if (ride.riderId == rider.id && !ride.closed) {
                return ride;
            }
        }
        return null;
    }

    Place nearestPlace(Point point) {
        Place nearest = null;
        for (Place place : places) {
            if (nearest == null || distanceKm(point, place.point()) < distanceKm(point, nearest.point())) {
                nearest = place;
            }
        }
        return nearest;
    }

    static String digits(String text) {
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    /**
     * The number in E.164 form ("+447624000001"), from a full number or a national one with its
     * country code.
     */
    static String e164(String number, String countryCode) {
        String digits = digits(number);
        String code = digits(countryCode);
        if (number.trim().startsWith("+") || code.isEmpty() || (digits.startsWith(code) && digits.length() > 10)) {
            return "+" + digits;
        }
        return "+" + code + (digits.startsWith("0") ? digits.substring(1) : digits);
    }

    static double distanceKm(Point a, Point b) {
        double dLat = Math.toRadians(b.lat() - a.lat());
        double dLng = Math.toRadians(b.lng() - a.lng());
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat())) * Math.cos(Math.toRadians(b.lat())) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    static boolean inServiceArea(Point point) {
        boolean inside = false;
        for (int i = 0, j = SERVICE_AREA.size() - 1; i < SERVICE_AREA.size(); j = i++) {
            Point a = SERVICE_AREA.get(i);
            Point b = SERVICE_AREA.get(j);
            if ((a.lat() > point.lat()) != (b.lat() > point.lat())
                    && point.lng() < (b.lng() - a.lng()) * (point.lat() - a.lat()) / (b.lat() - a.lat()) + a.lng()) {
                inside = !inside;
            }
        }
        return inside;
    }

    static Point between(Point from, Point to, double fraction) {
        double f = Math.max(0, Math.min(1, fraction));
        return new Point(from.lat() + (to.lat() - from.lat()) * f, from.lng() + (to.lng() - from.lng()) * f);
    }

    static final class Rider {
        long id;
        String firstName;
        String lastName;
        String email;
        String phone;
        String countryCode;
        String countryIso;
        String password;
        boolean emailVerified;
        String emailToken;
        boolean wavRequired;
        long rideCredit;
        boolean autoRefill;
        long activePersonaId;
        final List<Persona> personas = new ArrayList<>();
        final List<PaymentMethod> paymentMethods = new ArrayList<>();
        final List<String> acceptedAgreements = new ArrayList<>();
        final Map<String, String> consent = new LinkedHashMap<>();
        final List<Charge> charges = new ArrayList<>();

        Persona persona(Long personaId) {
            for (Persona persona : personas) {
                if (personaId != null && persona.id == personaId) {
                    return persona;
                }
            }
            return null;
        }

        Persona activePersona() {
            return persona(activePersonaId);
        }

        PaymentMethod paymentMethod(Long methodId) {
            for (PaymentMethod method : paymentMethods) {
                if (methodId != null && method.id == methodId) {
                    return method;
                }
            }
            return null;
        }
    }

    static final class Persona {
        long id;
        String email;
        int type;
        Long defaultPaymentMethodId;
        boolean autorenew;
        boolean autorefill;
    }

    static final class PaymentMethod {
        long id;
        int type;
        String lastFour;
        Integer cardType;
        String billingZip;
    }

    static final class PendingCode {
        final String code;
        final long expiresAt;
        int attempts;

        PendingCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** A priced trip from origin to destination that a rider may accept. */
    static final class Proposal {
        long id;
        String uuid;
        long riderId;
        Point origin;
        Point destination;
        String originText;
        String destinationText;
        int passengers;
        boolean isPrivate;
        boolean scheduled;
        double km;
        int driveMinutes;
        long fare;
        long premium;
        long bookingFee;
        long pickupTs;
        long pickupEndTs;

        long price() {
            return fare + premium + bookingFee;
        }
    }

    /** A booked ride; heartbeats move it through its phases. */
    static final class Ride {
        long id;
        long riderId;
        Proposal proposal;
        Driver driver;
        int beats;
        boolean closed;
        long bookedTs;
        Integer rating;
    }

    /** A charge on the rider's account: paid from ride credit, or left unpaid by the billing service. */
    static final class Charge {
        String type;
        long ts;
        long amount;
        boolean fromCredit;
        Ride ride;
    }

    /** A prescheduled ride or a recurring series of them. */
    static final class Series {
        long id;
        long riderId;
        Proposal proposal;
        String type;
        final List<String> weekDays = new ArrayList<>();
        final List<SeriesRide> rides = new ArrayList<>();
    }

    static final class SeriesRide {
        long id;
        long pickupStart;
        long pickupEnd;
    }
}
