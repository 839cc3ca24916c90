/*
 * Answers the rider app's city and configuration calls with JSON built from ServerState constants,
 * its shared place and travel-reason lists, and the caller's rider. register binds each POST path,
 * plus the /tickets/ and /pages/ page prefixes, to one handler, and each handler fills the answer
 * object taken from the Call. Most handlers accept a call without a rider, but travelReasons asks
 * for one through call.rider(). The city lookup fails with a 404 only when a location is given and
 * lies outside the service area. The sign-in URL call always fails, and web verification points
 * the app at this server's own /tickets/ pages, which are built as HTML by string concatenation.
 */
package riderserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import riderserver.RiderServer.ApiError;
import riderserver.RiderServer.Call;
import riderserver.ServerState.Place;
import riderserver.ServerState.Point;
import riderserver.ServerState.Rider;

import static riderserver.RiderServer.latLng;

/**
 * Stand-in for the rider server's city calls, which can't be had here: the city of a location and
 * its service area, the rider configuration, feature toggles, passenger types, sharing, web
 * verification, and the plain pages (tickets, legal, help) that the configuration links to.
 */
final class CityHandlers {

    private static final Map<String, String> PAGES = Map.of(
            "terms", "Terms of Use",
            "privacy", "Privacy Policy",
            "faq", "Questions and answers",
            "help", "Help center");

    private final ServerState state;

    CityHandlers(ServerState state) {
        this.state = state;
    }

    void register(RiderServer server) {
        server.post("/account/rider/city", this::city);
        server.post("/account/rider/service_area", this::serviceArea);
        server.post("/account/rider/poi_types", this::poiTypes);
        server.post("/account/rider/configuration", this::configuration);
        server.post("/account/rider/feature_toggles", this::featureToggles);
        server.post("/ride/passengers_types", this::passengerTypes);
        server.post("/rides/travel_reasons", this::travelReasons);
        server.post("/account/rider/share_configurations", this::shareConfigurations);
        server.post("/account/rider/sso/login_url", this::ssoLoginUrl);
        server.post("/account/rider/app_event", this::appEvent);
        server.post("/account/rider/web_verification", this::webVerification);
        server.page("/tickets/", this::ticketsPage);
        server.page("/pages/", this::infoPage);
    }

    /** The city whose service area holds the location; without a location, the one city. */
    private JsonNode city(Call call) throws ApiError {
        call.optionalRider();
        Point location = RideHandlers.point(call.at("location"));
        if (location != null && !ServerState.inServiceArea(location)) {
            throw new ApiError(404, "CityNotFoundError", "There is no service at this place yet");
        }
        ObjectNode answer = call.answer();
        ObjectNode city = answer.putObject("city_info");
        city.put("city_id", ServerState.CITY_ID);
        city.set("city_center", latLng(ServerState.CITY_CENTER));
        return answer;
    }

    private JsonNode serviceArea(Call call) throws ApiError {
        call.optionalRider();
        ObjectNode answer = call.answer();
        ObjectNode area = answer.putArray("service_areas").addObject();
        area.put("id", ServerState.CITY_ID);
        area.put("name", ServerState.CITY_NAME);
        area.put("label", ServerState.CITY_NAME + ", Onchan and Braddan");
        area.put("is_manual_whitelist_selection", false);
        ArrayNode polygon = area.putArray("polygon");
        ServerState.SERVICE_AREA.forEach(point -> polygon.add(latLng(point)));
        return answer;
    }

    /** The kinds of the city's places. */
    private JsonNode poiTypes(Call call) throws ApiError {
        call.optionalRider();
        Set<String> kinds = new LinkedHashSet<>();
        for (Place place : state.places) {
            kinds.add(place.kind());
        }
        ObjectNode answer = call.answer();
        ArrayNode types = answer.putArray("poi_types");
        for (String kind : kinds) {
            ObjectNode type = types.addObject();
            type.put("type", kind);
            type.put("display_name", Character.toUpperCase(kind.charAt(0)) + kind.substring(1).replace('_', ' '));
        }
        return answer;
    }

    private JsonNode configuration(Call call) throws ApiError {
        call.optionalRider();
        String base = call.baseUrl;
        ObjectNode answer = call.answer();
        ObjectNode links = answer.putObject("links");
        links.put("faq_link", base + "/pages/faq");
        links.put("privacy_policy_link", base + "/pages/privacy");
        links.put("terms_of_use_link", base + "/pages/terms");
        answer.putObject("integrations");
        ObjectNode app = answer.putObject("app_configurations");
        app.put("custom_login_use_webview", false);
        app.put("web_payment_processor", false);
        app.put("enable_credentials_autofill", false);
        app.put("pickup_first_enable", true);
        app.put("time_since_last_heartbeat_in_seconds", 3);
        ObjectNode status = app.putArray("display_status_info_list").addObject();
        status.put("type", "booked");
        status.put("text", "Booked");
        status.put("color", "#1B7F3B");
        ArrayNode menu = answer.putObject("menu_metadata").putArray("menu_items");
        menuItem(menu, "scheduled_rides", "My rides");
        menuItem(menu, "ride_history", "History");
        menuItem(menu, "billing", "Payment");
        menuItem(menu, "ride_credit", "Ride credit");
        menuItem(menu, "tickets", "Tickets");
        menuItem(menu, "web_tickets", "My tickets");
        menuItem(menu, "favorites", "Favourites");
        menuItem(menu, "share", "Invite friends");
        menuItem(menu, "help_center", "Help");
        ObjectNode login = answer.putObject("login_configurations");
        login.put("automatic_custom_login", false);
        login.put("disable_via_sign_up", false);
        login.put("disable_via_login", false);
        answer.put("show_next_rides", true);
        ObjectNode signUp = answer.putObject("sign_up_configurations");
        signUp.put("sign_up_type", "otp");
        signUp.put("enable_login_by_username", true);
        signUp.putArray("hidden_account_fields");
        ArrayNode agreements = answer.putObject("agreements_configurations").putArray("agreements");
        agreement(agreements, "terms_of_use", PAGES.get("terms"), base + "/pages/terms");
        agreement(agreements, "privacy_policy", PAGES.get("privacy"), base + "/pages/privacy");
        ObjectNode phone = answer.putObject("phone_verification_configurations");
        phone.put("code_length", ServerState.CODE_LENGTH);
        phone.put("is_numeric_code", true);
        phone.put("support_mail", ServerState.SUPPORT_MAIL);
        answer.putArray("consent_types").add("OPERATIONAL").add("ANALYTICS").add("MARKETING");
        ObjectNode help = answer.putObject("help_center_configuration");
        help.put("header", "How can we help?");
        ObjectNode items = help.putObject("contact_support_items");
        supportItem(items.putObject("call_contact_support_details"), "Call us", "Call support").put("phone", ServerState.SUPPORT_PHONE);
        supportItem(items.putObject("email_contact_support_details"), "E-mail us", "E-mail support").put("email", ServerState.SUPPORT_MAIL);
        ObjectNode legal = help.putArray("legal_items").addObject();
        legal.put("label", "Legal");
        ArrayNode legalLinks = legal.putArray("links");
        for (String page : new String[] {"terms", "privacy"}) {
            ObjectNode link = legalLinks.addObject();
            link.put("id", "terms".equals(page) ? "terms_of_use" : "privacy_policy");
            link.put("label", PAGES.get(page));
            link.put("url", base + "/pages/" + page);
        }
        answer.put("show_sub_service_selector", true);
        ArrayNode reasons = answer.putObject("flexity_configurations_per_sub_service").putObject("default").putArray("cancellation_reasons");
        for (String reason : new String[] {"My plans changed", "The wait is too long", "I found another way"}) {
            reasons.addObject().put("label", reason);
        }
        answer.put("partner_name", ServerState.SERVICE_NAME);
        return answer;
    }

    private static void menuItem(ArrayNode menu, String type, String label) {
        ObjectNode item = menu.addObject();
        item.put("type", type);
        item.put("label", label);
    }

    private static void agreement(ArrayNode agreements, String id, String title, String url) {
        ObjectNode agreement = agreements.addObject();
        agreement.put("id", id);
        agreement.put("is_mandatory", true);
        ObjectNode details = agreement.putObject("agreement_details");
        details.put("title", title);
        details.put("url", url);
    }

    /** Fills a contact group and answers its one option. */
    private static ObjectNode supportItem(ObjectNode item, String label, String optionLabel) {
        item.put("label", label);
        item.put("show_additional_default_support_options", false);
        ObjectNode option = item.putArray("options").addObject();
        option.put("label", optionLabel);
        option.put("is_default", true);
        return option;
    }

    /** The city's toggles by name; the payment toggles cover the methods the app supports. */
    private JsonNode featureToggles(Call call) throws ApiError {
        call.optionalRider();
        ObjectNode answer = call.answer();
        answer.put("allow_prescheduling_rides", true);
        answer.put("should_enable_forter_sdk", false);
        answer.put("show_driver_info_in_wait_for_ride", true);
        answer.put("max_allowed_passengers_count", 4);
        answer.put("max_allowed_items_count", 1);
        answer.put("max_number_of_credit_cards_per_rider", 4);
        answer.put("perform_sms_verification_on_signup", true);
        answer.put("perform_sms_verification_on_edit_phone_number", true);
        answer.put("skip_set_pickup", false);
        answer.put("show_notification_center", false);
        answer.put("auto_refill_with_default_payment_method", true);
        ObjectNode enabled = answer.putObject("payment_methods_ft_map");
        ObjectNode autoRefill = answer.putObject("payment_methods_auto_refill");
        ObjectNode autoRenew = answer.putObject("payment_methods_auto_renew");
        for (JsonNode type : call.at("supported_payment_methods")) {
            enabled.put(type.asText(), true);
            autoRefill.put(type.asText(), type.asInt() == 0);
            autoRenew.put(type.asText(), type.asInt() == 0);
        }
        ObjectNode trip = answer.putObject("trip_feature_toggles");
        trip.put("call_plus_one_types_on_launch", false);
        trip.put("add_extra_passengers_in_booking_flow", false);
        trip.put("prescheduling_rides_v2", true);
        trip.put("prescheduling_rides_v3", false);
        trip.put("block_on_demand_booking", false);
        trip.put("show_internal_poi_overlay_on_rider_map", false);
        trip.put("prevent_riders_from_cancelling_a_live_ride", false);
        trip.put("remove_price_breakdown", false);
        trip.put("enable_pickup_and_dropoff_notes", false);
        trip.put("support_travel_reasons", false);
        ObjectNode live = answer.putObject("live_support_fts");
        live.put("show_additional_actions_in_live_support", true);
        live.put("show_shortcut_to_live_support_in_wait_for_ride_screen", false);
        live.put("show_shortcut_to_live_support_in_ride_screen", false);
        return answer;
    }

    private JsonNode travelReasons(Call call) throws ApiError {
        call.rider();
        ObjectNode answer = call.answer();
        ArrayNode reasons = answer.putArray("travel_reason_details_list");
        state.travelReasons.forEach(reason -> reasons.addObject().put("travel_reason_type", reason.getKey()).put("travel_reason_text", reason.getValue()));
        return answer;
    }

    private JsonNode passengerTypes(Call call) throws ApiError {
        call.optionalRider();
        ObjectNode answer = call.answer();
        ArrayNode passengers = answer.putArray("plus_one_type_passengers");
        passengerType(passengers, 1, "Adults", "16 and over", 1, 1, 4, false);
        passengerType(passengers, 2, "Children", "Under 16", 0, 0, 3, false);
        passengerType(answer.putArray("plus_one_type_items"), 3, "Folding wheelchair", "Stowed in the van", 0, 0, 1, true);
        answer.put("title", "Who is riding?");
        answer.put("confirmation_button_title", "Done");
        answer.put("maximum_total_passengers_count", 4);
        answer.put("maximum_total_items_count", 1);
        return answer;
    }

    private static void passengerType(ArrayNode list, long id, String title, String subtitle, int count, int min, int max, boolean item) {
        ObjectNode type = list.addObject();
        type.put("id", id);
        type.put("current_passengers_count", count);
        type.put("min_passengers_count", min);
        type.put("max_passengers_count", max);
        type.put("title", title);
        type.put("subtitle", subtitle);
        type.put("is_item", item);
    }

    /** Sharing texts with the rider's referral code. */
    private JsonNode shareConfigurations(Call call) throws ApiError {
        Rider rider = call.optionalRider();
        String code = rider != null ? "IOM" + rider.id : null;
        String message = "Ride with " + ServerState.SERVICE_NAME + (code != null ? ": use my code " + code + " for your first ride." : ".");
        ObjectNode answer = call.answer();
        answer.put("share_message", message);
        if (code != null) {
            answer.put("promo_code", code);
        }
        ArrayNode referral = answer.putArray("referral_sharing_options");
        for (String type : new String[] {"sms", "email", "Native"}) {
            ObjectNode option = referral.addObject();
            option.put("type", type);
            option.put("share_message", message);
        }
        ObjectNode inRide = answer.putArray("in_ride_sharing_options").addObject();
        inRide.put("type", "sms");
        inRide.put("share_message", (rider != null ? rider.firstName + " is" : "I am") + " riding with " + ServerState.SERVICE_NAME + ".");
        answer.putArray("follow_us_options");
        return answer;
    }

    private JsonNode ssoLoginUrl(Call call) throws ApiError {
        throw new ApiError(404, "IntegrationNotFoundError", "There is no sign-in service called " + call.text("integration_name"));
    }

    private JsonNode appEvent(Call call) throws ApiError {
        Rider rider = call.optionalRider();
        System.out.println("app event " + call.text("event_type") + (rider != null ? " from rider " + rider.id : ""));
        return call.answer();
    }

    /** Points the web view at this server's page for the stage. */
    private JsonNode webVerification(Call call) throws ApiError {
        String stage = call.text("stage") != null ? call.text("stage") : "tickets";
        String query = "?locale=" + (call.text("locale") != null ? call.text("locale") : "en")
                + (call.number("rider_id") != null ? "&rider_id=" + call.number("rider_id") : "")
                + (call.text("proposal_uuid") != null ? "&proposal_uuid=" + call.text("proposal_uuid") : "");
        ObjectNode answer = call.answer();
        answer.put("url", call.baseUrl + "/tickets/" + stage + query);
        answer.put("success_redirect_url", call.baseUrl + "/tickets/done");
        answer.put("title", title(stage));
        answer.put("web_view_type", "tickets");
        answer.putArray("java_script_allowed_domains").add(call.baseUrl.substring("http://".length()).replaceAll(":\\d+$", ""));
        return answer;
    }

    /** The page of a web verification stage; its button leads to the success address. */
    private String ticketsPage(Call call) {
        String stage = call.path.substring("/tickets/".length()).replaceAll("[^A-Za-z0-9_]", "");
        if (stage.isEmpty() || "done".equals(stage)) {
            return page("Done", "<p>You can go back to the app.</p>");
        }
        return page(title(stage), "<p>" + ServerState.SERVICE_NAME + " has nothing to show for this step here.</p>"
                + "<p><a href=\"/tickets/done\">Continue</a></p>");
    }

    private String infoPage(Call call) throws ApiError {
        String title = PAGES.get(call.path.substring("/pages/".length()));
        if (title == null) {
            throw new ApiError(404, "NotFound", "There is no such page");
        }
        return page(title, "<p>" + ServerState.SERVICE_NAME + ": shared rides in " + ServerState.CITY_NAME + ", Onchan and Braddan.</p>"
                + "<p>Write to <a href=\"mailto:" + ServerState.SUPPORT_MAIL + "\">" + ServerState.SUPPORT_MAIL + "</a> or call "
                + ServerState.SUPPORT_PHONE + ".</p>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static String title(String stage) {
        String words = stage.replace('_', ' ');
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }
}
