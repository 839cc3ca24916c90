/*
 * Registers the account, persona and payment POST paths, plus an e-mail verification page, on a
 * RiderServer; each handler reads the JSON call and changes the shared ServerState of riders,
 * sessions, pending codes and verified phones. Phone codes are random digits, kept under the
 * phone's digits with an expiry and an attempt count, and printed to standard output. A correct
 * code marks the phone verified and, for a rider known by that phone, opens a new session. Sign-up
 * checks the name, e-mail, password length and that the e-mail and phone are unused. A purchase
 * adds ride credit only when billingPays is set, and otherwise fails with 402.
 */
package riderserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Random;
import java.util.UUID;

import riderserver.RiderServer.ApiError;
import riderserver.RiderServer.Call;
import riderserver.ServerState.PaymentMethod;
import riderserver.ServerState.PendingCode;
import riderserver.ServerState.Persona;
import riderserver.ServerState.PurchaseOption;
import riderserver.ServerState.Rider;
import riderserver.ServerState.SubService;

import static riderserver.RiderServer.longOf;
import static riderserver.RiderServer.object;
import static riderserver.RiderServer.pounds;
import static riderserver.RiderServer.textOf;

/**
 * Stand-in for the rider server's account calls, which can't be had here: phone codes, sign-up,
 * the account and profile, personas, payment methods and ride credit. Cards are never charged:
 * the billing service behind the payment gateway answers unpaid.
 */
final class AccountHandlers {

    private static final String[] CARD_NAMES = {"Card", "Visa", "Mastercard", "Amex", "Discover", "JCB", "Elo"};

    private final ServerState state;
    private final Random random = new Random();

    AccountHandlers(ServerState state) {
        this.state = state;
    }

    void register(RiderServer server) {
        server.post("/account/rider/phone/validate", this::validatePhone);
        server.post("/account/rider/phone/send_code", this::sendCode);
        server.post("/account/rider/phone/verify", this::verifyPhone);
        server.post("/account/rider/validate", this::validateNewAccount);
        server.post("/account/rider/create", this::createAccount);
        server.post("/account/rider/login", this::login);
        server.post("/account/rider/get", this::getAccount);
        server.post("/account/rider/profile/update", this::updateProfile);
        server.post("/account/rider/password/change", this::changePassword);
        server.post("/account/rider/email/resend_verification", this::resendEmail);
        server.post("/account/rider/logout", this::logout);
        server.post("/account/rider/delete", this::deleteAccount);
        server.post("/account/rider/persona/add", this::addPersona);
        server.post("/account/rider/persona/update", this::updatePersona);
        server.post("/account/rider/persona/choose", this::choosePersona);
        server.post("/account/rider/persona/delete", this::deletePersona);
        server.post("/payment/method/add", this::addPaymentMethod);
        server.post("/payment/method/delete", this::deletePaymentMethod);
        server.post("/payment/available_methods", this::availableMethods);
        server.post("/payment/commuter_benefits", this::commuterBenefits);
        server.post("/payment/purchase", this::purchase);
        server.post("/payment/auto_refill", this::setAutoRefill);
        server.post("/payment/auto_renew", this::setAutoRenew);
        server.post("/payment/session/create", this::createPaymentSession);
        server.page("/email/verify", this::emailVerifiedPage);
    }

    /** Makes a verification code for the phone and logs it, as the SMS would carry it. */
    private JsonNode validatePhone(Call call) throws ApiError {
        Rider rider = call.optionalRider();
        JsonNode details = call.at("phone_details");
        String countryCode = textOf(details.path("country_code")) != null ? textOf(details.path("country_code")) : call.text("country_phone_code");
        String number = textOf(details.path("e164Format")) != null ? textOf(details.path("e164Format"))
                : call.text("phone_number") != null ? call.text("phone_number") : call.text("national_number");
        String phone = checkedPhone(number, countryCode);
        Rider owner = state.riderByPhone(phone);
        if (rider != null && owner != null && owner != rider) {
            throw new ApiError(409, "AccountExistsError", "The number " + phone + " belongs to another account");
        }
        newCode(phone, ServerState.CODE_LENGTH);
        ObjectNode answer = call.answer();
        answer.put("success", true);
        answer.put("should_verify_phone", true);
        answer.put("message", "We sent a code to " + phone);
        return answer;
    }

    /** Sends a login code by SMS or by a call, of the length the app asks for. */
    private JsonNode sendCode(Call call) throws ApiError {
        call.optionalRider();
        String phone = checkedPhone(call.text("phone_number"), call.text("country_phone_code"));
        Long length = call.number("code_length");
        newCode(phone, length != null && length >= 4 && length <= 8 ? length.intValue() : ServerState.CODE_LENGTH);
        if ("CALL".equals(call.text("verification_type"))) {
            System.out.println("calling " + phone + " with the code");
        }
        ObjectNode answer = call.answer();
        answer.put("success", true);
        return answer;
    }

    /** A new code for the phone, logged as the SMS would carry it. */
    private void newCode(String phone, int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        state.codes.put(ServerState.digits(phone), new PendingCode(code.toString(), ServerState.now() + ServerState.CODE_LIFETIME_SECONDS));
        System.out.println("verification code for " + phone + ": " + code);
    }

    /** Checks the code; a known rider's phone logs the rider in. */
    private JsonNode verifyPhone(Call call) throws ApiError {
        Rider caller = call.optionalRider();
        String phone = checkedPhone(call.text("phone_number"), call.text("country_phone_code"));
        String key = ServerState.digits(phone);
        PendingCode pending = state.codes.get(key);
        if (pending == null) {
            throw new ApiError(400, "PhoneVerificationUserError", "No code was sent to " + phone + ". Ask for a new code.")
                    .with("illegal_phone", false);
        }
        if (pending.expiresAt < ServerState.now()) {
            state.codes.remove(key);
            throw new ApiError(400, "PhoneVerificationUserError", "The code has expired. Ask for a new code.")
                    .with("illegal_phone", false);
        }
        ObjectNode answer = call.answer();
        if (!pending.code.equals(call.text("code"))) {
            pending.attempts++;
            if (pending.attempts >= ServerState.MAX_CODE_ATTEMPTS) {
                state.codes.remove(key);
                ObjectNode contactUs = object();
                contactUs.put("email", ServerState.SUPPORT_MAIL);
                contactUs.put("subject", "Phone verification for " + phone);
                contactUs.put("body", "I could not verify my phone number " + phone + ".");
                throw new ApiError(400, "PhoneVerificationGeneralError", "Too many wrong codes. Ask for a new code or contact us.")
                        .with("contact_us", contactUs);
            }
            answer.put("success", false);
            answer.put("error_message", "The code is not correct. Check the SMS and try again.");
            return answer;
        }
        state.codes.remove(key);
        state.verifiedPhones.add(key);
        answer.put("success", true);
        Rider owner = state.riderByPhone(phone);
        if (caller != null) {
            answer.set("who_am_i", call.at("who_am_i"));
        } else if (owner != null) {
            answer.set("who_am_i", whoAmI(owner, state.newSession(owner)));
            System.out.println("rider " + owner.id + " logged in by phone " + phone);
        }
        return answer;
    }

    /** Logs a known rider in by e-mail and password. */
    private JsonNode login(Call call) throws ApiError {
        Rider rider = state.riderByEmail(call.text("email"));
        if (rider == null || rider.password == null || !rider.password.equals(call.text("password"))) {
            throw new ApiError(400, "ContactDataInvalid", "The e-mail or password is not correct");
        }
        System.out.println("rider " + rider.id + " logged in by e-mail " + rider.email);
        ObjectNode answer = call.answer();
        answer.set("who_am_i", whoAmI(rider, state.newSession(rider)));
        return answer;
    }

    /** Checks the details of a new account before the phone is verified. */
    private JsonNode validateNewAccount(Call call) throws ApiError {
        checkNewAccount(call.at("name"), call.at("contact_details"), call.text("password"));
        ObjectNode answer = call.answer();
        answer.put("should_verify_phone", true);
        answer.put("billing_type", ServerState.BILLING_TYPE);
        return answer;
    }

    /** Creates the rider from the details checked before, and logs the rider in. */
    private JsonNode createAccount(Call call) throws ApiError {
        JsonNode info = call.at("rider_info");
        JsonNode name = info.path("name");
        JsonNode contact = info.path("contact");
        String phone = checkNewAccount(name, contact, textOf(info.path("password")));
        Rider rider = state.newRider(textOf(name.path("first_name")), textOf(name.path("last_name")),
                textOf(contact.path("email")), phone, textOf(contact.path("phone_details").path("country_code")),
                textOf(contact.path("phone_details").path("country_iso_code")), textOf(info.path("password")));
        rider.wavRequired = info.path("is_wav_required").asBoolean(false);
        rider.emailToken = UUID.randomUUID().toString();
        for (JsonNode agreement : info.path("accepted_agreements")) {
            rider.acceptedAgreements.add(agreement.asText());
        }
        info.path("consent_types").fields().forEachRemaining(e -> rider.consent.put(e.getKey(), e.getValue().asText()));
        JsonNode method = info.path("payment_method");
        if (method.isObject()) {
            PaymentMethod added = addMethod(rider, method);
            rider.activePersona().defaultPaymentMethodId = added.id;
            System.out.println("payment method " + added.id + " added for rider " + rider.id + ": " + methodName(added));
        }
        System.out.println("rider " + rider.id + " created: " + rider.firstName + " " + rider.lastName + ", " + rider.phone + ", " + rider.email);
        System.out.println("rider " + rider.id + " accepted: " + String.join(", ", rider.acceptedAgreements) + "; consent: " + rider.consent);
        logEmailLink(call, rider);
        ObjectNode answer = call.answer();
        answer.put("message", "Welcome to " + ServerState.SERVICE_NAME + ", " + rider.firstName + "!");
        answer.set("who_am_i", whoAmI(rider, state.newSession(rider)));
        return answer;
    }

    /** The checks of a new account; answers its phone in E.164 form. */
    private String checkNewAccount(JsonNode name, JsonNode contact, String password) throws ApiError {
        if (textOf(name.path("first_name")) == null || textOf(name.path("last_name")) == null) {
            throw new ApiError(400, "ContactDataInvalid", "Enter your first and last name");
        }
        String email = textOf(contact.path("email"));
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "ContactDataInvalid", "Enter a valid e-mail address");
        }
        if (password != null && password.length() < 6) {
            throw new ApiError(400, "ContactDataInvalid", "The password needs at least 6 characters");
        }
        String number = textOf(contact.path("phone_details").path("e164Format")) != null
                ? textOf(contact.path("phone_details").path("e164Format")) : textOf(contact.path("phone"));
        String phone = checkedPhone(number, textOf(contact.path("phone_details").path("country_code")));
        if (state.riderByEmail(email) != null) {
            throw new ApiError(409, "AccountExistsError", "An account with the e-mail " + email + " already exists");
        }
        if (state.riderByPhone(phone) != null) {
            throw new ApiError(409, "AccountExistsError", "An account with the phone number " + phone + " already exists");
        }
        return phone;
    }

    private static String checkedPhone(String number, String countryCode) throws ApiError {
        String digits = ServerState.digits(number);
        if (digits.length() < 6 || digits.length() > 15) {
            throw new ApiError(400, "PhoneVerificationUserError", "This is not a valid phone number")
                    .with("illegal_phone", true);
        }
        String phone = ServerState.e164(number, countryCode);
        if (phone.length() < 9 || phone.length() > 16) {
            throw new ApiError(400, "PhoneVerificationUserError", "This is not a valid phone number")
                    .with("illegal_phone", true);
        }
        return phone;
    }

    private JsonNode getAccount(Call call) throws ApiError {
        Rider rider = call.rider();
        ObjectNode answer = call.answer();
        answer.set("rider_account", riderAccount(rider));
        answer.set("personas", personas(rider));
        ArrayNode options = answer.putArray("credit_purchase_options");
        for (PurchaseOption option : state.purchaseOptions) {
            ObjectNode node = options.addObject();
            node.put("id", option.id());
            node.put("amount_to_pay_in_cents", option.payInPence());
            node.put("amount_granted_in_cents", option.grantInPence());
            node.put("currency", "£");
            node.put("option_body", pounds(option.payInPence()));
            node.put("option_explanation", pounds(option.grantInPence()) + " of ride credit");
            node.put("option_confirmation", "Buy " + pounds(option.grantInPence()) + " of ride credit for " + pounds(option.payInPence()) + "?");
        }
        answer.putArray("subscription_purchase_options");
        ArrayNode subServices = answer.putArray("active_sub_services");
        for (SubService subService : state.subServices) {
            subServices.addObject().put("name", subService.name()).put("type", subService.name())
                    .put("display_name", subService.displayName()).put("description", subService.description());
        }
        ObjectNode buyRides = answer.putObject("buy_rides_info");
        buyRides.put("autorefill_header", "Auto-refill");
        buyRides.put("autorefill_sub_header", "Adds " + pounds(state.purchaseOptions.get(0).grantInPence()) + " when your credit falls below £5.00");
        buyRides.put("autorefill_confirmation_text", "Turn on auto-refill?");
        ObjectNode wav = answer.putObject("wav_info");
        wav.put("wav_title", "Wheelchair accessible vehicle");
        wav.put("is_wav_required", rider.wavRequired);
        answer.putObject("concession_settings").put("should_show", false);
        return answer;
    }

    private JsonNode updateProfile(Call call) throws ApiError {
        Rider rider = call.rider();
        JsonNode profile = call.at("rider_profile");
        JsonNode name = profile.path("name");
        JsonNode contact = profile.path("contact");
        String email = textOf(contact.path("email"));
        if (email != null && !email.equalsIgnoreCase(rider.email)) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ApiError(400, "ContactDataInvalid", "Enter a valid e-mail address");
            }
            if (state.riderByEmail(email) != null) {
                throw new ApiError(409, "AccountExistsError", "An account with the e-mail " + email + " already exists");
            }
        }
        String number = textOf(contact.path("phone_details").path("e164Format")) != null
                ? textOf(contact.path("phone_details").path("e164Format")) : textOf(contact.path("phone"));
        String phone = number != null ? checkedPhone(number, textOf(contact.path("phone_details").path("country_code"))) : null;
        if (phone != null && !phone.equals(rider.phone)) {
            if (state.riderByPhone(phone) != null) {
                throw new ApiError(409, "AccountExistsError", "The number " + phone + " belongs to another account");
            }
            if (!state.verifiedPhones.contains(ServerState.digits(phone))) {
                throw new ApiError(400, "PhoneVerificationUserError", "Verify the number " + phone + " first")
                        .with("illegal_phone", false);
            }
            rider.phone = phone;
            if (textOf(contact.path("phone_details").path("country_code")) != null) {
                rider.countryCode = textOf(contact.path("phone_details").path("country_code"));
                rider.countryIso = textOf(contact.path("phone_details").path("country_iso_code"));
            }
        }
        if (textOf(name.path("first_name")) != null) {
            rider.firstName = textOf(name.path("first_name"));
        }
        if (textOf(name.path("last_name")) != null) {
            rider.lastName = textOf(name.path("last_name"));
        }
        if (profile.path("is_wav_required").isBoolean()) {
            rider.wavRequired = profile.path("is_wav_required").asBoolean();
        }
        profile.path("rider_consent").fields().forEachRemaining(e -> rider.consent.put(e.getKey(), e.getValue().asText()));
        if (email != null && !email.equalsIgnoreCase(rider.email)) {
            rider.email = email;
            rider.emailVerified = false;
            rider.emailToken = UUID.randomUUID().toString();
            logEmailLink(call, rider);
        }
        ObjectNode answer = call.answer();
        answer.put("message", "Your details were saved");
        answer.set("rider_profile", riderProfile(rider));
        return answer;
    }

    /** A new password ends the rider's sessions and starts a new one. */
    private JsonNode changePassword(Call call) throws ApiError {
        Rider rider = call.rider();
        if (rider.password == null || !rider.password.equals(call.text("current_password"))) {
            throw new ApiError(400, "ContactDataInvalid", "The current password is not correct");
        }
        String password = call.text("new_password");
        if (password == null || password.length() < 6) {
            throw new ApiError(400, "ContactDataInvalid", "The new password needs at least 6 characters");
        }
        rider.password = password;
        state.sessions.values().removeIf(id -> id == rider.id);
        ObjectNode answer = call.answer();
        answer.put("message", "Your password was changed");
        answer.set("new_identity", whoAmI(rider, state.newSession(rider)));
        return answer;
    }

    private JsonNode resendEmail(Call call) throws ApiError {
        Rider rider = call.rider();
        if (!rider.emailVerified) {
            logEmailLink(call, rider);
        }
        ObjectNode answer = call.answer();
        answer.set("email_verification_state", emailState(rider));
        return answer;
    }

    private JsonNode logout(Call call) throws ApiError {
        Rider rider = call.rider();
        state.sessions.remove(call.token());
        System.out.println("rider " + rider.id + " logged out");
        return call.answer();
    }

    /** Unconfirmed, tells what deleting means; confirmed, deletes the rider and ends every session. */
    private JsonNode deleteAccount(Call call) throws ApiError {
        Rider rider = call.rider();
        if (state.activeRide(rider) != null) {
            throw new ApiError(409, "RideExistsError", "Your account can't be deleted while you have a ride on its way");
        }
        ObjectNode answer = call.answer();
        if (!call.at("confirmed").asBoolean(false)) {
            ObjectNode announcement = answer.putObject("announcement");
            announcement.put("title", "Delete your account?");
            announcement.put("body", "Your profile, " + rider.paymentMethods.size() + " payment method(s) and " + pounds(rider.rideCredit)
                    + " of ride credit will be deleted. This can't be undone.");
            ArrayNode buttons = announcement.putArray("buttons");
            buttons.addObject().put("label", "Delete account").put("action", "trigger_delete_account");
            buttons.addObject().put("label", "Keep my account").put("action", "ok");
            return answer;
        }
        state.riders.remove(rider.id);
        state.sessions.values().removeIf(id -> id == rider.id);
        System.out.println("rider " + rider.id + " deleted");
        return answer;
    }

    private JsonNode addPersona(Call call) throws ApiError {
        Rider rider = call.rider();
        JsonNode info = call.at("persona_info");
        Persona persona = new Persona();
        persona.id = state.newId();
        persona.email = textOf(info.path("email"));
        persona.type = info.path("persona_type").asInt(1);
        if (persona.type == 0) {
            throw new ApiError(400, "InvalidPersona", "You already have a personal profile");
        }
        persona.defaultPaymentMethodId = ownMethod(rider, longOf(info.path("default_payment_method_id")));
        rider.personas.add(persona);
        ObjectNode answer = call.answer();
        answer.set("personas", personas(rider));
        answer.put("new_persona_id", persona.id);
        answer.putObject("announcement").put("title", "Your business profile is ready")
                .put("body", "Receipts of rides on it go to " + persona.email + ".");
        return answer;
    }

    /** Saves a persona's e-mail, default payment method and flags. */
    private JsonNode updatePersona(Call call) throws ApiError {
        Rider rider = call.rider();
        JsonNode info = call.at("persona_info");
        Persona persona = rider.persona(longOf(info.path("id")));
        if (persona == null) {
            throw new ApiError(404, "InvalidPersona", "There is no such profile");
        }
        if (textOf(info.path("email")) != null) {
            persona.email = textOf(info.path("email"));
        }
        if (longOf(info.path("default_payment_method_id")) != null) {
            persona.defaultPaymentMethodId = ownMethod(rider, longOf(info.path("default_payment_method_id")));
        }
        if (info.path("autorenew").isBoolean()) {
            persona.autorenew = info.path("autorenew").asBoolean();
        }
        if (info.path("autorefill").isBoolean()) {
            persona.autorefill = info.path("autorefill").asBoolean();
        }
        ObjectNode answer = call.answer();
        answer.put("message", "Your profile was saved");
        answer.set("personas", personas(rider));
        return answer;
    }

    private JsonNode choosePersona(Call call) throws ApiError {
        Rider rider = call.rider();
        Persona persona = rider.persona(call.number("persona_id"));
        if (persona == null) {
            throw new ApiError(404, "InvalidPersona", "There is no such profile");
        }
        rider.activePersonaId = persona.id;
        ObjectNode answer = call.answer();
        answer.set("personas", personas(rider));
        return answer;
    }

    private JsonNode deletePersona(Call call) throws ApiError {
        Rider rider = call.rider();
        Persona persona = rider.persona(call.number("persona_id"));
        if (persona == null || persona.type == 0) {
            throw new ApiError(400, "InvalidPersona", persona == null ? "There is no such profile" : "The personal profile can't be deleted");
        }
        rider.personas.remove(persona);
        if (rider.activePersonaId == persona.id) {
            rider.activePersonaId = rider.personas.get(0).id;
        }
        ObjectNode answer = call.answer();
        answer.set("personas", personas(rider));
        return answer;
    }

    private Long ownMethod(Rider rider, Long methodId) throws ApiError {
        if (methodId != null && rider.paymentMethod(methodId) == null) {
            throw new ApiError(400, "CardDoesNotBelongToRiderError", "This payment method is not yours");
        }
        return methodId;
    }

    /** Keeps the method's kind and a card's last four digits; nothing is charged. */
    private JsonNode addPaymentMethod(Call call) throws ApiError {
        Rider rider = call.rider();
        PaymentMethod method = addMethod(rider, call.at("payment_method"));
        Persona persona = call.number("persona_id") != null ? rider.persona(call.number("persona_id")) : rider.activePersona();
        if (persona != null && persona.defaultPaymentMethodId == null) {
            persona.defaultPaymentMethodId = method.id;
        }
        System.out.println("payment method " + method.id + " added for rider " + rider.id + ": " + methodName(method));
        ObjectNode answer = call.answer();
        answer.put("message", methodName(method) + " was added");
        ObjectNode details = paymentMethod(rider, method);
        answer.set("payment_method_details", details);
        if (details.has("credit_card_details")) {
            answer.set("credit_card", details.get("credit_card_details"));
        }
        return answer;
    }

    private PaymentMethod addMethod(Rider rider, JsonNode init) throws ApiError {
        JsonNode card = init.path("credit_card_details").path("viewable_card_details");
        PaymentMethod method = new PaymentMethod();
        method.type = init.path("payment_method_type").asInt(0);
        if (method.type == 0 || method.type == 12) {
            String lastFour = textOf(card.path("last_four_digits"));
            if (lastFour == null || !lastFour.matches("\\d{4}")) {
                throw new ApiError(400, "CreditCardInvalid", "The card details are not complete");
            }
            method.lastFour = lastFour;
            method.cardType = card.path("type").isInt() ? card.path("type").asInt() : null;
            method.billingZip = textOf(card.path("billing_zip"));
        }
        method.id = state.newId();
        rider.paymentMethods.add(method);
        return method;
    }

    /** The city takes cards, through Braintree, at sign-up. */
    private JsonNode availableMethods(Call call) throws ApiError {
        ObjectNode answer = call.answer();
        ObjectNode card = answer.putArray("available_payment_methods_details").addObject();
        card.put("payment_method_type", 0);
        card.put("payment_method_name", "Credit Card");
        card.put("payment_provider", "Braintree");
        answer.putArray("available_payment_methods").add(0);
        answer.put("payment_provider", "Braintree");
        return answer;
    }

    private JsonNode deletePaymentMethod(Call call) throws ApiError {
        Rider rider = call.rider();
        PaymentMethod method = rider.paymentMethod(call.number("payment_method_id"));
        if (method == null) {
            throw new ApiError(400, "CardDoesNotBelongToRiderError", "This payment method is not yours");
        }
        Persona active = rider.activePersona();
        if (state.activeRide(rider) != null && active != null && Long.valueOf(method.id).equals(active.defaultPaymentMethodId)) {
            throw new ApiError(400, "CannotDeleteCreditCardError", "This payment method pays for your current ride");
        }
        rider.paymentMethods.remove(method);
        for (Persona persona : rider.personas) {
            if (Long.valueOf(method.id).equals(persona.defaultPaymentMethodId)) {
                persona.defaultPaymentMethodId = rider.paymentMethods.isEmpty() ? null : rider.paymentMethods.get(0).id;
            }
        }
        ObjectNode answer = call.answer();
        answer.put("message", methodName(method) + " was removed");
        return answer;
    }

    private JsonNode commuterBenefits(Call call) throws ApiError {
        call.optionalRider();
        ObjectNode answer = call.answer();
        answer.putArray("cb_bins");
        return answer;
    }

    /** A purchase goes through the payment gateway, whose billing service answers unpaid unless a test lets it charge. */
    private JsonNode purchase(Call call) throws ApiError {
        Rider rider = call.rider();
        PurchaseOption option = null;
        for (PurchaseOption candidate : state.purchaseOptions) {
            if (Long.valueOf(candidate.id()).equals(call.number("purchase_option_id"))) {
                option = candidate;
            }
        }
        if (option == null) {
            throw new ApiError(400, "PaymentError", "This purchase option is not offered");
        }
        if (state.billingPays) {
            rider.rideCredit += option.grantInPence();
            System.out.println("purchase of " + pounds(option.grantInPence()) + " ride credit by rider " + rider.id + ": paid, " + pounds(rider.rideCredit) + " now");
            ObjectNode answer = call.answer();
            answer.put("message", "You bought " + pounds(option.grantInPence()) + " of ride credit");
            answer.set("account", riderAccount(rider));
            return answer;
        }
        System.out.println("purchase of " + pounds(option.grantInPence()) + " ride credit by rider " + rider.id + ": unpaid (the billing service does not charge)");
        throw new ApiError(402, "PaymentError", "The payment of " + pounds(option.payInPence()) + " was not completed. Your ride credit did not change.");
    }

    private JsonNode setAutoRefill(Call call) throws ApiError {
        Rider rider = call.rider();
        rider.autoRefill = call.at("enabled").asBoolean(false);
        rider.activePersona().autorefill = rider.autoRefill;
        ObjectNode answer = call.answer();
        answer.put("message", rider.autoRefill ? "Auto-refill is on" : "Auto-refill is off");
        answer.set("rider_account", riderAccount(rider));
        return answer;
    }

    private JsonNode setAutoRenew(Call call) throws ApiError {
        Rider rider = call.rider();
        rider.activePersona().autorenew = call.at("enabled").asBoolean(false);
        ObjectNode answer = call.answer();
        answer.set("rider_account", riderAccount(rider));
        return answer;
    }

    /** A gateway session for the charge; the gateway gives no nonce, so the payment stays unconfirmed. */
    private JsonNode createPaymentSession(Call call) throws ApiError {
        Rider rider = call.rider();
        String session = UUID.randomUUID().toString();
        System.out.println("payment session " + session + " for rider " + rider.id + ": " + call.text("payment_action")
                + (call.number("price_in_cents") != null ? " of " + pounds(call.number("price_in_cents")) : "") + ", unpaid");
        ObjectNode answer = call.answer();
        ObjectNode result = answer.putObject("result");
        result.put("client_token", session);
        result.put("skip_3ds", false);
        result.put("payment_provider", call.text("payment_provider"));
        return answer;
    }

    private String emailVerifiedPage(Call call) throws ApiError {
        Rider rider = state.riders.get(call.queryNumber("rider"));
        if (rider == null || rider.emailToken == null || !rider.emailToken.equals(call.query.get("token"))) {
            throw new ApiError(404, "NotFound", "This link is not valid");
        }
        rider.emailVerified = true;
        System.out.println("e-mail " + rider.email + " of rider " + rider.id + " verified");
        return "<html><body><h1>Thanks, " + rider.firstName + "</h1><p>Your e-mail address " + rider.email + " is verified.</p></body></html>";
    }

    /** Logs the verification link that the e-mail would carry. */
    private void logEmailLink(Call call, Rider rider) {
        if (rider.emailToken == null) {
            rider.emailToken = UUID.randomUUID().toString();
        }
        System.out.println("verification e-mail for " + rider.email + ": " + call.baseUrl + "/email/verify?rider=" + rider.id + "&token=" + rider.emailToken);
    }

    static ObjectNode whoAmI(Rider rider, String token) {
        ObjectNode who = object();
        who.put("id", rider.id);
        who.put("auth_token", token);
        who.put("account_type", "rider");
        return who;
    }

    static ObjectNode riderAccount(Rider rider) {
        ObjectNode account = object();
        account.set("rider_profile", riderProfile(rider));
        ArrayNode methods = account.putArray("payment_methods_details");
        for (PaymentMethod method : rider.paymentMethods) {
            methods.add(paymentMethod(rider, method));
        }
        ObjectNode balance = account.putObject("account_balance");
        balance.put("balance_ride_credit", rider.rideCredit);
        balance.put("balance_str", pounds(rider.rideCredit));
        balance.put("balance_without_subscription_str", pounds(rider.rideCredit));
        balance.put("do_auto_refill", rider.autoRefill);
        balance.put("billing_type", ServerState.BILLING_TYPE);
        account.set("email_verification_state", emailState(rider));
        account.put("activated", true);
        return account;
    }

    static ObjectNode riderProfile(Rider rider) {
        ObjectNode profile = object();
        ObjectNode name = profile.putObject("name");
        name.put("first_name", rider.firstName);
        name.put("last_name", rider.lastName);
        ObjectNode contact = profile.putObject("contact");
        contact.put("email", rider.email);
        contact.put("phone", rider.phone);
        ObjectNode phone = contact.putObject("phone_details");
        phone.put("e164Format", rider.phone);
        phone.put("country_code", rider.countryCode);
        phone.put("country_iso_code", rider.countryIso);
        contact.put("subscribed_to_mailing_list", false);
        contact.put("mailing_list_subscription_feature_enabled", false);
        profile.put("is_wav_required", rider.wavRequired);
        profile.put("marketing_toggle_text", "Send me news and offers by e-mail");
        ObjectNode consent = profile.putObject("rider_consent");
        rider.consent.forEach(consent::put);
        return profile;
    }

    static ObjectNode emailState(Rider rider) {
        ObjectNode email = object();
        email.put("state", rider.emailVerified ? "VERIFIED" : "NOT_VERIFIED");
        if (!rider.emailVerified) {
            email.put("warning_title", "Verify your e-mail address " + rider.email);
            email.put("resend_title", "Send the e-mail again");
        }
        return email;
    }

    static ObjectNode personas(Rider rider) {
        ObjectNode personas = object();
        ArrayNode list = personas.putArray("personas");
        for (Persona persona : rider.personas) {
            ObjectNode node = list.addObject();
            node.put("id", persona.id);
            node.put("email", persona.email);
            node.put("default_payment_method_id", persona.defaultPaymentMethodId);
            node.put("persona_type", persona.type);
            node.put("autorenew", persona.autorenew);
            node.put("autorefill", persona.autorefill);
        }
        personas.put("active_persona_id", rider.activePersonaId);
        return personas;
    }

    static ObjectNode paymentMethod(Rider rider, PaymentMethod method) {
        ObjectNode node = object();
        node.put("id", method.id);
        node.put("payment_method_type", method.type);
        node.put("payment_method_name", methodName(method));
        if (method.lastFour != null) {
            node.put("payment_provider", "Braintree");
            ObjectNode card = node.putObject("credit_card_details");
            card.put("last_four_digits", method.lastFour);
            card.put("type", method.cardType);
            card.put("billing_zip", method.billingZip);
            card.put("is_commuter_benefits", false);
            card.put("is_corporate_only", false);
        }
        Persona active = rider.activePersona();
        node.put("is_default", active != null && Long.valueOf(method.id).equals(active.defaultPaymentMethodId));
        return node;
    }

    static String methodName(PaymentMethod method) {
        if (method.lastFour != null) {
            int type = method.cardType != null && method.cardType > 0 && method.cardType < CARD_NAMES.length ? method.cardType : 0;
            return CARD_NAMES[type] + " ending " + method.lastFour;
        }
        switch (method.type) {
            case 1:
                return "Google Pay";
            case 3:
                return "PayPal";
            case 6:
                return "Voucher";
            default:
                return "Payment method " + method.type;
        }
    }

    /** The rider's default payment method, or null. */
    static PaymentMethod defaultMethod(Rider rider) {
        Persona active = rider.activePersona();
        return active != null ? rider.paymentMethod(active.defaultPaymentMethodId) : null;
    }
}
