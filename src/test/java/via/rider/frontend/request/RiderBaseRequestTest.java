/*
 * Sends request objects to the test server and collects whatever reaches their listeners in one
 * list, which next() reads in arrival order. It checks a feature-toggles response and an
 * authentication error for a refused session. It also checks phone verification answers: an
 * illegal number, four wrong codes answered as failed responses, and a fifth wrong code answered
 * as an error with contact details.
 */
package via.rider.frontend.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.PhoneVerificationGeneralError;
import via.rider.frontend.error.PhoneVerificationUserError;
import via.rider.frontend.response.FeatureTogglesResponse;
import via.rider.frontend.response.VerificationResponse;
import via.rider.util.ClientUtil;

@RunWith(RiderTestRunner.class)
public class RiderBaseRequestTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both the success and the error listener of each request add to this list, so a test reads a
     * response or an APIError the same way and casts it to the type it expects.
     */
    private final List<Object> answers = new ArrayList<>();

    @Test
    public void aRequestReachesItsEndpointAndItsAnswerComesBackAsItsResponseClass() throws Exception {
        Screens.server();

        new FeatureTogglesRequest(null, 1L, ClientUtil.getClientInfo(context), List.of(0, 3), answers::add, answers::add).send();

        FeatureTogglesResponse response = (FeatureTogglesResponse) next();
        assertTrue(Screens.log().contains("POST /account/rider/feature_toggles"));
        assertEquals(Boolean.TRUE, response.getToggles().get("allow_prescheduling_rides"));
        // The request sent 0 and 3 as integers, and the answer's map holds them as the string keys
        // "0" and "3", each set to true.
        assertEquals(Map.of("0", true, "3", true), response.getToggles().get("payment_methods_ft_map"));
    }

    @Test
    public void aRefusedCallReachesTheErrorListenerAsAnAuthError() throws Exception {
        Screens.server();

        new ResendEmailRequest(new WhoAmI(1L, "ended-session", null), ClientUtil.getClientInfo(context), 1L,
                answers::add, answers::add).send();

        AuthError error = (AuthError) next();
        assertEquals("Your session has ended", error.getMessage());
        assertEquals("AuthError", error.getFrontendError());
        assertEquals("/account/rider/email/resend_verification", error.getApiPath());
        Screens.settle();
        // No second answer arrives after the error, so the refused call reached only one listener.
        assertTrue(answers.isEmpty());
    }

    @Test
    public void phoneVerificationErrorsCarryTheirDetails() throws Exception {
        Screens.server();
        String phone = "+447624555001";

        verify("12", "1234");
        PhoneVerificationUserError illegal = (PhoneVerificationUserError) next();
        assertEquals("This is not a valid phone number", illegal.getMessage());
        assertTrue(illegal.isIllegalPhone());

        Screens.post("/account/rider/phone/validate", "{\"phone_number\": \"" + phone + "\"}");
        // The wrong code is whichever of "0000" and "1111" differs from the code issued for this
        // phone, so every attempt fails.
        String wrong = Screens.codeFor(phone).equals("0000") ? "1111" : "0000";
        // Attempts 1 to 4 each come back through the success listener as an unsuccessful response.
        // The fifth wrong code, sent below, comes back through the error listener.
        for (int attempt = 1; attempt < 5; attempt++) {
            verify(phone, wrong);
            VerificationResponse response = (VerificationResponse) next();
            assertFalse(response.isSuccess());
            assertEquals("The code is not correct. Check the SMS and try again.", response.getErrorMessage());
        }
        verify(phone, wrong);
        PhoneVerificationGeneralError tooMany = (PhoneVerificationGeneralError) next();
        assertEquals("Too many wrong codes. Ask for a new code or contact us.", tooMany.getMessage());
        assertEquals("support@rider.example", tooMany.getContactUs().getEmail());
    }

    private void verify(String phone, String code) {
        new PhoneVerificationRequest(null, phone, "+44", code, null, ClientUtil.getClientInfo(context),
                answers::add, answers::add, null).send();
    }

    /** The next answer a listener got: a response or an APIError. */
    private Object next() {
        Screens.waitFor("an answer", x -> !answers.isEmpty());
        return answers.remove(0);
    }
}
