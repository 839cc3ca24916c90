/*
 * Creates a rider with a card through the test server and adds a second persona. It then saves the
 * rider's credentials, loads the account into the account store, and reads profile and payment
 * details from the store through ProfileUtils.
 */
package via.rider.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;

import isleofman.rider.R;
import kotlin.Unit;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.account.data_manager.AccountStore;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.repository.repository.RepositoriesContainer;

@RunWith(RiderTestRunner.class)
public class ProfileUtilsTest {

    @Test
    public void profilesAndTheirPaymentMethodsAreReadFromTheStoredAccount() throws Exception {
        Screens.server();
        JsonNode who = Screens.post("/account/rider/create", "{\"rider_info\": {\"name\": {\"first_name\": \"Bea\", \"last_name\": \"Kinvig\"},"
                + " \"contact\": {\"email\": \"bea@rider.example\", \"phone\": \"+447624000311\"}, \"password\": \"secret1\","
                + " \"payment_method\": {\"payment_method_type\": 0, \"credit_card_details\": {\"viewable_card_details\":"
                + " {\"last_four_digits\": \"4242\", \"type\": 1}}}}}").path("who_am_i");
        // The second persona is added with the new rider's who-am-I, and its id is kept for the
        // payment lookup at the end.
        long businessId = Screens.post("/account/rider/persona/add", "{\"who_am_i\": " + who
                + ", \"persona_info\": {\"email\": \"bea@work.example\", \"persona_type\": 1}}").path("new_persona_id").asLong();
        // The credentials are saved before the account load, so the store's fetch is made as this
        // rider.
        RepositoriesContainer.getInstance().getCredentialsRepository()
                .saveCredentials(who.path("id").asLong(), who.path("auth_token").asText());

        // Both callbacks do nothing; the test waits instead until the store's data is set.
        AccountStore.get().getNetworkAsync(true, null, null, null, null, loaded -> Unit.INSTANCE, failed -> Unit.INSTANCE);
        Screens.waitFor("the account", x -> AccountStore.get().getData().getValue() != null);

        assertEquals(PersonaType.PERSONAL, ProfileUtils.getCurrentPersona().getPersonaType());
        assertTrue(ProfileUtils.hasMultiplePersonas());
        PaymentMethodDetails card = ProfileUtils.getDefaultPaymentMethod();
        assertEquals("Visa ending 4242", ProfileUtils.getPaymentMethodName(card));
        // The second argument picks the card's brand logo when true and a generic card icon when
        // false.
        assertEquals(R.drawable.ic_visa_logo, ProfileUtils.getPaymentIcon(card, true, false));
        assertEquals(R.drawable.ic_credit_card_24, ProfileUtils.getPaymentIcon(card, false, false));
        // The added persona's lookup gives -1, even though the personal profile has a card.
        assertEquals(-1, ProfileUtils.getDefaultPaymentMethodId(businessId));
        assertFalse(ProfileUtils.isAccountLocked());
    }
}
