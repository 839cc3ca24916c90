/*
 * Connects each rider request to the shared NetworkClient and turns the server's error answers
 * into typed errors. Subclasses supply a path and a body. This class supplies the HTTP client,
 * object mapper and base URL, each looked up from NetworkClient.get() on every call. It maps an
 * error's status, name and JSON body to an APIError subclass, and carries the request path into
 * auth errors and into the warning for an unreadable contact_us.
 */
package via.rider.frontend.request;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import okhttp3.OkHttpClient;
import via.rider.frontend.error.AccountExistsError;
import via.rider.frontend.error.AccountInactiveError;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.CannotDeleteCreditCardError;
import via.rider.frontend.error.CardDoesNotBelongToRiderError;
import via.rider.frontend.error.ContactDataInvalid;
import via.rider.frontend.error.CreditCardInvalid;
import via.rider.frontend.error.InvalidPersona;
import via.rider.frontend.error.InvalidTimeError;
import via.rider.frontend.error.PaymentError;
import via.rider.frontend.error.PhoneVerificationGeneralError;
import via.rider.frontend.error.PhoneVerificationUserError;
import via.rider.frontend.error.PrescheduledRideError;
import via.rider.frontend.error.PrescheduledRideOverbookingError;
import via.rider.frontend.error.PrescheduledRideTimeslotError;
import via.rider.frontend.error.SuspiciousEmail;
import via.rider.frontend.error.TException;
import via.rider.frontend.error.TouristMissingCPFError;
import via.rider.frontend.error.UnsupportedAppVersion;
import via.rider.frontend.network.NetworkClient;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.BaseRequest;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.logging.ViaLogger;

/**
 * A call to the rider server through the app's {@link NetworkClient}. The error name in the
 * server's answer picks the error class; a refusal (401) without a name is an {@link AuthError}.
 */
public abstract class RiderBaseRequest<T, B> extends BaseRequest<T, B> {

    private static final ViaLogger logger = ViaLogger.getLogger(RiderBaseRequest.class);

    /**
     * Only passes the response class and listeners to BaseRequest; subclasses call it first and
     * then fill their bodies.
     */
    protected RiderBaseRequest(Class<T> responseClass, ResponseListener<T> responseListener, ErrorListener errorListener) {
        super(responseClass, responseListener, errorListener);
    }

    /**
     * Nothing is cached in the request, so each call asks NetworkClient.get() afresh.
     */
    @Override
    protected OkHttpClient getHttpClient() {
        return NetworkClient.get().getHttpClient();
    }

    @Override
    protected ObjectMapper getObjectMapper() {
        return NetworkClient.get().getObjectMapper();
    }

    @Override
    protected String getBaseUrl() {
        return NetworkClient.get().getBaseUrl();
    }

    /**
     * Picks the error by the exact, case-sensitive name string; the status code matters only when
     * the name is null. For example, status 401 with no name gives an AuthError carrying the
     * request path, and status 500 with no name gives a plain APIError. A name of PaymentError
     * gives a PaymentError whatever the status.
     */
    @Override
    protected APIError createError(int statusCode, String name, String message, Announcement announcement, JsonNode body) {
        if (name == null) {
            return statusCode == 401
                    ? new AuthError(message, null, announcement, getPath(), null)
                    : new APIError(message, null, announcement);
        }
        // Unknown names fall through to default. A new server error such as SomeNewError therefore
        // still comes back as an APIError that keeps its name.
        switch (name) {
            case "AuthError":
                // Only this case reads error_message from the body and passes it on along with the
                // path. It is null when the field is missing or is JSON null.
                return new AuthError(message, name, announcement, getPath(), textOf(body, "error_message"));
            case "AccountExistsError":
                return new AccountExistsError(message, name, announcement);
            case "AccountInactiveError":
                return new AccountInactiveError(message, name, announcement);
            case "CannotDeleteCreditCardError":
                return new CannotDeleteCreditCardError(message, name, announcement);
            case "CardDoesNotBelongToRiderError":
                return new CardDoesNotBelongToRiderError(message, name, announcement);
            case "ContactDataInvalid":
                return new ContactDataInvalid(message, name, announcement);
            case "CreditCardInvalid":
                return new CreditCardInvalid(message, name, announcement);
            case "InvalidPersona":
                return new InvalidPersona(message, name, announcement);
            case "InvalidTimeError":
                return new InvalidTimeError(message, name, announcement);
            case "PaymentError":
                return new PaymentError(message, name, announcement);
            case "PhoneVerificationGeneralError":
                return new PhoneVerificationGeneralError(message, name, announcement, contactUsOf(body));
            case "PhoneVerificationUserError":
                // illegal_phone becomes a Boolean: true or false when present, and null when the
                // body or the field is missing. A non-boolean node is converted by Jackson's
                // asBoolean rules.
                return new PhoneVerificationUserError(message, name, announcement,
                        body != null && body.hasNonNull("illegal_phone") ? body.get("illegal_phone").asBoolean() : null);
            case "PrescheduledRideError":
                return new PrescheduledRideError(message, name, announcement);
            case "PrescheduledRideOverbookingError":
                return new PrescheduledRideOverbookingError(message, name, announcement);
            case "PrescheduledRideTimeslotError":
                return new PrescheduledRideTimeslotError(message, name, announcement);
            case "SuspiciousEmail":
                return new SuspiciousEmail(message, name, announcement);
            case "TException":
                return new TException(message, name, announcement);
            case "TouristMissingCPFError":
                return new TouristMissingCPFError(message, name, announcement);
            case "UnsupportedAppVersion":
                return new UnsupportedAppVersion(message, name, announcement);
            default:
                return new APIError(message, name, announcement);
        }
    }

    /**
     * Reads one field as text and returns null when the body or the field is missing. A numeric
     * field comes back as its text, so 42 becomes "42".
     */
    private static String textOf(JsonNode body, String field) {
        return body != null && body.hasNonNull(field) ? body.get(field).asText() : null;
    }

    /**
     * Converts the contact_us object with the same mapper used for bodies, and a missing field
     * gives null. A value that can't be mapped is logged as a warning with the path and also gives
     * null, so a bad contact_us never stops the error from being built.
     */
    private PhoneVerificationGeneralError.ContactUs contactUsOf(JsonNode body) {
        if (body == null || !body.hasNonNull("contact_us")) {
            return null;
        }
        try {
            return getObjectMapper().treeToValue(body.get("contact_us"), PhoneVerificationGeneralError.ContactUs.class);
        } catch (Exception e) {
            logger.warning("Unreadable contact_us in the error answer of " + getPath());
            return null;
        }
    }
}
