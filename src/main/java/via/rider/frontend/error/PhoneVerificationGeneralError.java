/*
 * Carries a failed phone verification together with a proposed support e-mail. Message, frontend
 * error code and announcement go to APIError, and the ContactUs is kept for the handler to read.
 * Jackson fills ContactUs from the email, subject and body keys.
 */
package via.rider.frontend.error;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * The phone could not be verified; the rider may write to support with the given contact details.
 */
public class PhoneVerificationGeneralError extends APIError {

    /**
     * Stored as given, without a check, so it may be null.
     */
    private final ContactUs contactUs;

    public PhoneVerificationGeneralError(String message, String frontendError, Announcement announcement, ContactUs contactUs) {
        super(message, frontendError, announcement);
        this.contactUs = contactUs;
    }

    public ContactUs getContactUs() {
        return contactUs;
    }

    /**
     * The support e-mail to offer: address, subject and body.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ContactUs {

        private final String email;
        private final String subject;
        private final String body;

        /**
         * Jackson builds ContactUs through this constructor; a missing key arrives as null and
         * unknown keys are ignored.
         */
        @JsonCreator
        public ContactUs(@JsonProperty("email") String email,
                         @JsonProperty("subject") String subject,
                         @JsonProperty("body") String body) {
            this.email = email;
            this.subject = subject;
            this.body = body;
        }

        public String getEmail() {
            return email;
        }

        public String getSubject() {
            return subject;
        }

        public String getBody() {
            return body;
        }
    }
}
