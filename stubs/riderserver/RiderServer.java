package riderserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import riderserver.ServerState.Rider;

/**
 * Stand-in for the rider server (the app's own backend), which can't be had here. It answers each
 * request class's endpoint from the request's own data and an in-memory {@link ServerState}: every
 * call is POST &lt;path&gt; with a JSON body, except the Google web API stand-ins (GET with a
 * query) and the plain pages it serves. Each request path is logged on stdout, and so are the
 * verification codes it makes.
 */
public class RiderServer {

    static final ObjectMapper MAPPER = new ObjectMapper();

    /** Answers one JSON call. */
    interface Route {
        JsonNode answer(Call call) throws ApiError;
    }

    /** Answers one page with HTML. */
    interface Page {
        String html(Call call) throws ApiError;
    }

    private final HttpServer http;
    private final ServerState state = new ServerState();
    private final Map<String, Route> posts = new HashMap<>();
    private final Map<String, Route> gets = new HashMap<>();
    private final Map<String, Page> pages = new LinkedHashMap<>();
    private final Set<String> failing = new HashSet<>();

    private RiderServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        new AccountHandlers(state).register(this);
        new RideHandlers(state).register(this);
        new CityHandlers(state).register(this);
        new GoogleHandlers(state).register(this);
        http.createContext("/", this::serve);
    }

    /**
     * Starts a server on 127.0.0.1; port 0 takes any free port.
     */
    public static RiderServer start(int port) throws IOException {
        RiderServer server = new RiderServer(port);
        server.http.start();
        System.out.println("rider server on http://127.0.0.1:" + server.getPort());
        Rider known = server.state.riders.values().iterator().next();
        System.out.println("known rider: " + known.firstName + " " + known.lastName + ", phone " + known.phone
                + ", e-mail " + known.email + ", password " + known.password);
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Lets the billing service charge purchases (for a test); it answers unpaid otherwise. */
    public void setBillingPays(boolean pays) {
        synchronized (state) {
            state.billingPays = pays;
        }
    }

    /** Answers the next call of the path with an error (for a test), as a server down for a moment. */
    public void failNext(String path) {
        synchronized (state) {
            failing.add(path);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    void post(String path, Route route) {
        posts.put(path, route);
    }

    void get(String path, Route route) {
        gets.put(path, route);
    }

    /** A page for every path under the prefix. */
    void page(String prefix, Page page) {
        pages.put(prefix, page);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        System.out.println(method + " " + path);
        int status = 200;
        String type = "application/json; charset=utf-8";
        String text;
        try {
            Call call = new Call(state, exchange, readBody(exchange));
            synchronized (state) {
                Route route = ("POST".equals(method) ? posts : gets).get(path);
                Page page = "GET".equals(method) ? pageFor(path) : null;
                if (failing.remove(path)) {
                    throw new ApiError(503, "ServiceUnavailable", "The service is down for a moment, try again");
                } else if (route != null) {
                    text = MAPPER.writeValueAsString(route.answer(call));
                } else if (page != null) {
                    type = "text/html; charset=utf-8";
                    text = page.html(call);
                } else {
                    throw new ApiError(404, "NotFound", "No " + method + " " + path + " here");
                }
            }
        } catch (ApiError e) {
            System.out.println("  -> " + e.status + " " + e.body.path("error").asText("") + ": " + e.getMessage());
            status = e.status;
            text = MAPPER.writeValueAsString(e.body);
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            status = 500;
            text = MAPPER.writeValueAsString(new ApiError(500, null, "Server error: " + e).body);
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Page pageFor(String path) {
        for (Map.Entry<String, Page> entry : pages.entrySet()) {
            if (path.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static JsonNode readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            byte[] bytes = in.readAllBytes();
            if (bytes.length == 0) {
                return object();
            }
            try {
                return MAPPER.readTree(bytes);
            } catch (IOException e) {
                return object();
            }
        }
    }

    static ObjectNode object() {
        return JsonNodeFactory.instance.objectNode();
    }

    static ObjectNode latLng(ServerState.Point point) {
        ObjectNode node = object();
        node.put("lat", point.lat());
        node.put("lng", point.lng());
        return node;
    }

    /** Pence as the city shows money, e.g. £4.20. */
    static String pounds(long pence) {
        return String.format(Locale.UK, "%s£%d.%02d", pence < 0 ? "-" : "", Math.abs(pence) / 100, Math.abs(pence) % 100);
    }

    /** A number, or a number written as text; null for anything else. */
    static Long longOf(JsonNode node) {
        if (node != null && node.isNumber()) {
            return node.asLong();
        }
        if (node != null && node.isTextual() && node.asText().matches("-?\\d+")) {
            return Long.parseLong(node.asText());
        }
        return null;
    }

    static String textOf(JsonNode node) {
        return node != null && node.isValueNode() && !node.isNull() && !node.asText().isEmpty() ? node.asText() : null;
    }

    /** One request: its body, query and headers, and the rider it comes from. */
    static final class Call {
        final ServerState state;
        final JsonNode body;
        final Map<String, String> query = new HashMap<>();
        final String path;
        final String baseUrl;
        private final Headers headers;

        Call(ServerState state, HttpExchange exchange, JsonNode body) {
            this.state = state;
            this.body = body;
            this.path = exchange.getRequestURI().getPath();
            this.headers = exchange.getRequestHeaders();
            String host = headers.getFirst("Host");
            this.baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }

        JsonNode at(String field) {
            return body.path(field);
        }

        String text(String field) {
            return textOf(body.path(field));
        }

        Long number(String field) {
            return longOf(body.path(field));
        }

        Long queryNumber(String key) {
            String value = query.get(key);
            return value != null && value.matches("-?\\d+") ? Long.valueOf(value) : null;
        }

        /** The rider of the call's who_am_i (or of its X-Rider-Id and X-Auth-Token headers). */
        Rider rider() throws ApiError {
            Long id = longOf(body.path("who_am_i").path("id"));
            if (id == null && headers.containsKey("X-Rider-Id")) {
                String header = headers.getFirst("X-Rider-Id");
                id = header.matches("\\d+") ? Long.valueOf(header) : null;
            }
            Rider rider = state.riderOfSession(id, token());
            if (rider == null) {
                throw ApiError.auth(id == null || token() == null ? "You are not logged in" : "Your session has ended");
            }
            return rider;
        }

        /** The call's session token. */
        String token() {
            String token = textOf(body.path("who_am_i").path("auth_token"));
            return token != null ? token : headers.getFirst("X-Auth-Token");
        }

        /** The rider when the call names one; null when it names none. */
        Rider optionalRider() throws ApiError {
            boolean named = !body.path("who_am_i").isMissingNode() && !body.path("who_am_i").isNull()
                    || headers.containsKey("X-Auth-Token");
            return named ? rider() : null;
        }

        /** An answer with the request's uuid. */
        ObjectNode answer() {
            ObjectNode answer = object();
            answer.put("uuid", UUID.randomUUID().toString());
            return answer;
        }
    }

    /** An error answer: {"error": name, "message": message, ...}. */
    static final class ApiError extends Exception {
        final int status;
        final ObjectNode body = object();

        ApiError(int status, String name, String message) {
            super(message);
            this.status = status;
            if (name != null) {
                body.put("error", name);
            }
            body.put("message", message);
        }

        static ApiError auth(String message) {
            return new ApiError(401, "AuthError", message).with("error_message", message);
        }

        ApiError with(String field, Object value) {
            body.set(field, MAPPER.valueToTree(value));
            return this;
        }
    }
}
