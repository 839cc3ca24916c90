/*
 * Builds intents that leave the app and holds two unrelated helpers: a Play services check and a
 * password generator. Every mail builder goes through mail(), which creates a mailto intent and
 * sets a recipient or subject only when one is given. The builders that take credentials put a
 * footer from details() under the body. That footer reads the version and device through
 * ClientUtil on the application instance.
 */
package via.rider.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.security.SecureRandom;

import via.rider.ViaRiderApplication;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.error.PhoneVerificationGeneralError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.Optional;

/**
 * Intents that leave the app: mails to support (with the rider id, app version and device added
 * under the rider's text), sharing, and the mail app.
 */
public class EmailIntentBuilder {

    private static final ViaLogger logger = ViaLogger.getLogger(EmailIntentBuilder.class);

    /**
     * Request code for the Play services error dialog; the outcome of the system's fix returns to
     * the activity under this code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String PASSWORD_LETTERS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String PASSWORD_DIGITS = "23456789";
    private static final String PASSWORD_SYMBOLS = "!@#$%&*?";

    /**
     * The mail that the server's contact details describe; without them, a mail with the body only.
     */
    public static Intent createContactUsIntent(PhoneVerificationGeneralError.ContactUs contactUs, String body) {
        // A null contactUs gives a mail with neither a recipient nor a subject.
        return mail(contactUs != null ? contactUs.getEmail() : null, contactUs != null ? contactUs.getSubject() : null, body);
    }

    public static Intent createSupportEmailIntent(Optional<WhoAmI> credentials, String supportMail, String deviceDetails) {
        return mail(supportMail, null, details(credentials, null, deviceDetails));
    }

    public static Intent buildFeedbackIntent(Optional<WhoAmI> credentials, String supportEmail, String city) {
        return mail(supportEmail, null, details(credentials, "City: " + city, null));
    }

    /**
     * The rider's feedback to the support address.
     */
    public static Intent createEmailIntent(Optional<WhoAmI> credentials, String email, String tenantId) {
        return mail(email, null, details(credentials, "Tenant: " + tenantId, null));
    }

    public static Intent build(Optional<WhoAmI> credentials, String email, String rideId) {
        // An empty or null ride id leaves the footer without a Ride ID line.
        return mail(email, null, details(credentials, TextUtils.isEmpty(rideId) ? null : "Ride ID: " + rideId, null));
    }

    public static void openMailApp(Activity activity) {
        // Opens the mail app's main screen rather than a draft, so nothing is prefilled.
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logger.warning("No mail app: " + e.getMessage());
        }
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null title lets the system chooser use its default heading.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * True when Play services can be used. Otherwise false, after offering the system's fix when
     * the rider can resolve it.
     */
    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(activity);
        if (result == ConnectionResult.SUCCESS) {
            return true;
        }
        logger.warning("Play services unavailable: " + result);
        // The dialog is offered only for errors the rider can fix, and never on an activity that
        // is already finishing.
        if (availability.isUserResolvableError(result) && !activity.isFinishing()) {
            availability.getErrorDialog(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
        }
        return false;
    }

    /**
     * 12 random characters with at least one lower case letter, upper case letter, digit and
     * symbol, for sign-ups that ask for no password.
     */
    public static String generatePassword() {
        SecureRandom random = new SecureRandom();
        String all = PASSWORD_LETTERS + PASSWORD_DIGITS + PASSWORD_SYMBOLS;
        StringBuilder password = new StringBuilder();
        // Indices 0 to 23 of PASSWORD_LETTERS are the 24 lower case letters, so this picks one
        // lower case letter.
        password.append(PASSWORD_LETTERS.charAt(random.nextInt(24)));
        // Indices 24 to 47 are the 24 upper case letters, so this picks one upper case letter.
        password.append(PASSWORD_LETTERS.charAt(24 + random.nextInt(24)));
        password.append(PASSWORD_DIGITS.charAt(random.nextInt(PASSWORD_DIGITS.length())));
        password.append(PASSWORD_SYMBOLS.charAt(random.nextInt(PASSWORD_SYMBOLS.length())));
        // After the four required characters, eight more are drawn from the whole pool of 48
        // letters, 8 digits and 8 symbols (64 characters).
        while (password.length() < 12) {
            password.append(all.charAt(random.nextInt(all.length())));
        }
        // Fisher-Yates shuffle, with j in 0..i, so the four required characters don't stay in the
        // first four places.
        for (int i = password.length() - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            char c = password.charAt(i);
            password.setCharAt(i, password.charAt(j));
            password.setCharAt(j, c);
        }
        return password.toString();
    }

    /**
     * The lines added under the rider's text; the device is described here unless given.
     */
    private static String details(Optional<WhoAmI> credentials, String extraLine, String device) {
        // The separator starts after two line breaks, leaving room for the rider's own text above
        // the footer.
        StringBuilder text = new StringBuilder("\n\n----\n");
        // Null credentials or an empty Optional both leave out the Rider ID line.
        if (credentials != null && credentials.isPresent()) {
            text.append("Rider ID: ").append(credentials.get().getId()).append('\n');
        }
        if (extraLine != null) {
            text.append(extraLine).append('\n');
        }
        ViaRiderApplication app = ViaRiderApplication.getInstance();
        // For example "App version: 5.2.1 (512)"; when the package can't be read, both parts are
        // "", giving "App version:  ()".
        text.append("App version: ").append(ClientUtil.getAppVersion(app)).append(" (").append(ClientUtil.getAppBuild(app)).append(")\n");
        text.append("Device: ").append(device != null ? device : ClientUtil.getDeviceInfo(app));
        return text.toString();
    }

    private static Intent mail(String address, String subject, String body) {
        // ACTION_SENDTO with a bare mailto URI matches only apps that handle the mailto scheme.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // Without an address, EMAIL is not set and the rider fills in the recipient in the mail
        // app.
        if (!TextUtils.isEmpty(address)) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        }
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }
}
