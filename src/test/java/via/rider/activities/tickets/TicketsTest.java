/*
 * Exercises the tickets features reached from the map's side menu after a phone sign-in. signIn
 * records the server's port and saves the rider's credentials, and openFromMenu goes from the
 * splash screen to the map. For the web page, pageStarted drives the WebView client callbacks by
 * hand and returns the script bridge the page would see. For Flutter, the test listens on the
 * to-Flutter channel, calls the to-native channel as Dart would, and gathers the results through
 * answer(). The caching test calls the repository directly, counts server requests in the log and
 * moves the Joda clock, which clock() resets after every test.
 */
package via.rider.activities.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import isleofman.rider.R;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.features.splash.SplashActivityKt;
import via.rider.features.web_verification.repository.WebVerificationRepository;
import via.rider.features.web_verification.repository.WebVerificationRepositoryProvider;
import via.rider.fragments.NavigationDrawerFragmentTest;
import via.rider.frontend.response.WebVerificationResponse;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.ClientUtil;

/**
 * The rider's tickets, opened from the side menu's tickets items on the map: the web tickets
 * page that the server names, its script bridge, and the Flutter ticketing channels.
 */
@RunWith(RiderTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TicketsTest {
    /**
     * This phone number belongs to a rider the test server already knows, and codeFor supplies
     * that rider's verification code.
     */
    private static final String KNOWN_PHONE = "+447624000001";
    /**
     * The test uses these channel names to reach the activity's handlers, so they must match the
     * names the activity registers.
     */
    private static final String TO_NATIVE = "com.ridewithvia.rider/ticketing_to_native";
    private static final String TO_FLUTTER = "com.ridewithvia.rider/ticketing_to_flutter";
    /**
     * The port is set by signIn and used to build the expected page URL.
     */
    private static int port;

    @After
    public void clock() {
        // This resets Joda's clock to system time after each test, so a clock fixed by the caching
        // test does not leak into the next test.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void theWebTicketsItemOpensThePageTheServerNames() throws Exception {
        WebRemoteTicketsActivity tickets = (WebRemoteTicketsActivity) openFromMenu("My tickets");

        assertTrue(Screens.log().contains("POST /account/rider/web_verification"));
        // The URL names the test server's port, the locale and the rider id, and is read from the
        // last URL the shadow WebView loaded.
        assertEquals("http://127.0.0.1:" + port + "/tickets/my_tickets?locale=en_US&rider_id=1",
                shadowOf((WebView) tickets.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aPageAsksTheBridgeAndTheAppAnswers() throws Exception {
        WebRemoteTicketsActivity tickets = (WebRemoteTicketsActivity) openFromMenu("My tickets");
        WebView webView = tickets.findViewById(R.id.webview);
        // The page is reported as starting at the URL the activity itself loaded, so it lies
        // inside the allowed domains.
        WebRemoteTicketsActivity.WebviewJsInterface bridge = pageStarted(webView, shadowOf(webView).getLastLoadedUrl());

        bridge.getAppConfigurations();
        // The bridge is called as the page's script would call it, and settle lets the answer
        // reach the WebView.
        Screens.settle();

        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // The answer comes back as evaluated JavaScript that calls setAppConfigurations with the
        // rider and city ids.
        assertTrue(script, script.startsWith("javascript:setAppConfigurations("));
        assertTrue(script, script.contains("\"rider_id\":1") && script.contains("\"city_id\":1"));
        assertTrue(bridge.getWhosAsking(), bridge.getWhosAsking().contains("\"auth_token\""));
    }

    @Test
    public void aFlutterCallReachesTheHandlerAndItsResultGoesBack() throws Exception {
        FlutterRemoteTicketsActivity tickets = (FlutterRemoteTicketsActivity) openFromMenu("Tickets");
        DartExecutor dart = tickets.getFlutterEngine().getDartExecutor();
        List<String> toFlutter = new ArrayList<>();
        // Each call the app makes towards Flutter is recorded as its method name and arguments.
        dart.setDartMethodCallHandler(TO_FLUTTER, (call, result) -> toFlutter.add(call.method + " " + call.arguments));

        List<Object> results = new ArrayList<>();
        // A validation result with activated true makes the app send setTicketActivated to Flutter
        // and show the announcement's title, body and button in a dialog.
        dart.invokeFromDart(TO_NATIVE, new MethodCall("onTicketValidationFinishedMessage", List.of("{\"validationStatus\": \"valid\", "
                + "\"activated\": true, \"announcement\": {\"title\": \"Ticket activated\", \"body\": \"Show it to the driver\", "
                + "\"buttons\": [{\"label\": \"Done\"}]}}")), answer(results));
        dart.invokeFromDart(TO_NATIVE, new MethodCall("getTicketActivated", List.of()), answer(results));
        dart.invokeFromDart(TO_NATIVE, new MethodCall("getWhosAsking", List.of()), answer(results));
        dart.invokeFromDart(TO_NATIVE, new MethodCall("activateTicket", List.of()), answer(results));
        Screens.settle();

        assertEquals(List.of("setTicketActivated true"), toFlutter);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog()).containsAll(List.of("Ticket activated", "Show it to the driver", "Done")));
        // results holds one entry per call in the order answered: validation gives null,
        // getTicketActivated's entry at index 1 goes unchecked, getWhosAsking gives credentials
        // with a token, and activateTicket gives the not-implemented marker.
        assertNull(results.get(0));
        assertTrue(String.valueOf(results.get(2)), String.valueOf(results.get(2)).contains("\"auth_token\""));
        assertEquals("not implemented", results.get(3));
    }

    @Test
    public void aPageOutsideTheAllowedDomainsIsRefused() throws Exception {
        WebRemoteTicketsActivity tickets = (WebRemoteTicketsActivity) openFromMenu("My tickets");
        WebView webView = tickets.findViewById(R.id.webview);
        // An address outside the allowed domains makes the bridge answer nothing. No script is
        // evaluated, and getWhosAsking returns an empty string.
        WebRemoteTicketsActivity.WebviewJsInterface bridge = pageStarted(webView, "http://tickets.elsewhere.example/my_tickets");

        bridge.getAppConfigurations();
        Screens.settle();

        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals("", bridge.getWhosAsking());
    }

    @Test
    public void theTicketsPageIsCachedForADayPerStageAndGetsTheProposal() throws Exception {
        // signIn starts the server and saves the credentials before the repository makes its
        // requests.
        signIn();
        WebVerificationRepository repository = WebVerificationRepositoryProvider.create(RuntimeEnvironment.getApplication());
        List<WebVerificationResponse> pages = new ArrayList<>();

        page(repository, RemoteTicketsStage.MY_TICKETS, null, pages);
        page(repository, RemoteTicketsStage.MY_TICKETS, "p-7", pages);
        page(repository, RemoteTicketsStage.PURCHASE, null, pages);
        // Three page requests cause only two server requests, one per stage, because the second
        // MY_TICKETS call is served from cache with the proposal added to its URL. Splitting with
        // limit -1 keeps a trailing empty part, so "a X b X" gives three parts and a count of 2.
        assertEquals(2, Screens.log().split("POST /account/rider/web_verification", -1).length - 1);
        assertTrue(pages.get(1).getUrl(), pages.get(1).getUrl().endsWith("&proposal_id=p-7"));

        // The Joda clock is fixed at one day and one minute ahead, just past a day's cache
        // lifetime, so the next MY_TICKETS call must go to the server again.
        DateTimeUtils.setCurrentMillisFixed(System.currentTimeMillis() + 24 * 3600_000L + 60_000L);
        page(repository, RemoteTicketsStage.MY_TICKETS, null, pages);
        // A third request is counted, and the refreshed page is the third entry in pages.
        assertEquals(3, Screens.log().split("POST /account/rider/web_verification", -1).length - 1);
        assertTrue(pages.get(2).getUrl(), pages.get(2).getUrl().contains("/tickets/purchase_tickets"));
    }

    private static void signIn() throws Exception {
        port = Screens.server().getPort();
        // The phone is validated first, then verified with the server's code, and the resulting
        // who_am_i id and token are saved as the app's credentials.
        Screens.post("/account/rider/phone/validate", "{\"phone_number\": \"" + KNOWN_PHONE + "\", \"country_phone_code\": \"+44\"}");
        JsonNode who = Screens.post("/account/rider/phone/verify", "{\"phone_number\": \"" + KNOWN_PHONE
                + "\", \"country_phone_code\": \"+44\", \"code\": \"" + Screens.codeFor(KNOWN_PHONE) + "\"}").path("who_am_i");
        RepositoriesContainer.getInstance().getCredentialsRepository()
                .saveCredentials(who.path("id").asLong(), who.path("auth_token").asText());
    }

    /** Logged in, from the app's start to the map, where the rider picks the item in the side menu. */
    private static Activity openFromMenu(String item) throws Exception {
        signIn();
        // The splash screen is started with a MAIN intent, then followed to the next activity,
        // where the side-menu item is picked.
        return NavigationDrawerFragmentTest.openScreen(Screens.follow(Screens.start(SplashActivityKt.class, new Intent(Intent.ACTION_MAIN))), item);
    }

    /** The web view starts showing the page at url; the bridge as that page sees it. */
    private static WebRemoteTicketsActivity.WebviewJsInterface pageStarted(WebView webView, String url) {
        // Robolectric's WebView loads nothing, so the test calls the client's start and finish
        // callbacks with the URL itself and then reads the bridge registered under this name.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        return (WebRemoteTicketsActivity.WebviewJsInterface) shadowOf(webView).getJavascriptInterface("WebviewJsInterface");
    }

    private static void page(WebVerificationRepository repository, RemoteTicketsStage stage, String proposal,
            List<WebVerificationResponse> pages) {
        // The error callback throws, so any failed page request fails the test, and settle lets
        // the success callback add the page.
        repository.getTicketsPage(stage, "en_US", proposal, ClientUtil.getClientInfo(RuntimeEnvironment.getApplication()), 1L, 1L,
                pages::add, error -> {
                    throw new AssertionError(error);
                });
        Screens.settle();
    }

    private static MethodChannel.Result answer(List<Object> results) {
        // Each outcome becomes one entry: the success value, the error's code, or the fixed "not
        // implemented" string.
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                results.add(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                results.add(errorCode);
            }

            @Override
            public void notImplemented() {
                results.add("not implemented");
            }
        };
    }
}
