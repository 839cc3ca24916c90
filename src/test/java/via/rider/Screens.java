package via.rider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.startup.InitializationProvider;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.jvm.functions.Function0;
import riderserver.RiderServer;
import via.rider.frontend.network.NetworkClient;
import via.rider.frontend.RiderFrontendConsts;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * Drives the app as a user would: starts the stand-in server and points the app at it, starts
 * activities, lets the main looper and the network run, and reads what a screen shows.
 */
public final class Screens {
    private static final Duration FRAME = Duration.ofMillis(16);
    private static RiderServer server;
    private static final StringBuilder serverLog = new StringBuilder();
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private Screens() {
    }

    /**
     * Starts the stand-in server once and points the app's server setting at it; installs the
     * manifest's start-up provider (WorkManager and the process lifecycle), as a device does.
     */
    public static RiderServer server() throws Exception {
        stopScreens();
        ShadowChoreographer.setPaused(true);
        // Compose's main-thread dispatcher outlives each test: a dispatch that it posted to the main
        // looper, which Robolectric empties after a test, would keep it waiting for good.
        Object compose = AndroidUiDispatcher.Companion.getMain().get(ContinuationInterceptor.Key);
        for (String scheduled : new String[] {"scheduledTrampolineDispatch", "scheduledFrameDispatch"}) {
            Field flag = AndroidUiDispatcher.class.getDeclaredField(scheduled);
            flag.setAccessible(true);
            flag.setBoolean(compose, false);
        }
        Robolectric.setupContentProvider(InitializationProvider.class, "isleofman.rider.androidx-startup");
        if (server == null) {
            PrintStream console = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    console.write(b);
                    synchronized (serverLog) {
                        serverLog.append((char) b);
                    }
                }
            }, true));
            server = RiderServer.start(0);
        }
        synchronized (serverLog) {
            serverLog.setLength(0);
        }
        // The rider configuration is a static singleton, as a process has one Application; each test
        // has its own Application, so the one of an earlier test is dropped.
        Field configuration = LocalRiderConfigurationRepository.class.getDeclaredField("sInstance");
        configuration.setAccessible(true);
        configuration.set(null, null);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RiderFrontendConsts.SERVER_URL_PREFERENCE, "http://127.0.0.1:" + server.getPort())
                .commit();
        return server;
    }

    /**
     * Frames come as the clock advances: the app's frame rate detector asks for every next frame,
     * which an unpaused choreographer would draw without end.
     */
    /** What the server and the app printed since this test's call of {@link #server()}. */
    public static String log() {
        synchronized (serverLog) {
            return serverLog.toString();
        }
    }

    /** The last verification code that the server sent to the phone, as its log shows it. */
    public static String codeFor(String phone) {
        Matcher matcher = Pattern.compile("verification code for " + Pattern.quote(phone) + ": (\\d+)").matcher(log());
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        return code;
    }

    /** Posts a JSON call to the server, as another device of the rider would. */
    public static JsonNode post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new ObjectMapper().readTree(in);
        }
    }

    /**
     * Logs the rider of the phone in through the server's phone verification and saves the
     * session with the app's CredentialsRepository; answers the session (id and auth_token).
     */
    public static JsonNode logIn(String phone) throws Exception {
        post("/account/rider/phone/validate", "{\"phone_number\": \"" + phone + "\"}");
        JsonNode who = post("/account/rider/phone/verify", "{\"phone_number\": \"" + phone
                + "\", \"code\": \"" + codeFor(phone) + "\"}").path("who_am_i");
        RepositoriesContainer.getInstance().getCredentialsRepository()
                .saveCredentials(who.path("id").asLong(), who.path("auth_token").asText());
        return who;
    }

    /** Starts the screen in front of the one started last, which is paused and stopped, as Android does. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ShadowChoreographer.setPaused(true);
        if (!started.isEmpty()) {
            leave(started.get(started.size() - 1));
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        T activity = controller.get();
        settle();
        return activity;
    }

    /**
     * Stops the screens that the tests before started, so that they no longer follow the app's
     * shared state (the trip, the dialogs) as screens in front do.
     */
    private static void stopScreens() {
        for (ActivityController<?> controller : started) {
            leave(controller);
        }
        started.clear();
    }

    private static void leave(ActivityController<?> controller) {
        if (!(controller.get() instanceof LifecycleOwner)) {
            return;
        }
        Lifecycle.State state = ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            controller.pause();
        }
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            controller.stop();
        }
    }

    /**
     * Brings back the screen under the one started last once that one has finished, as Android
     * does, unless it started another screen to come in front; answers whether it did.
     */
    private static boolean uncover() {
        int top = started.size() - 1;
        if (top < 1 || !started.get(top).get().isFinishing() || shadowOf(started.get(top).get()).peekNextStartedActivity() != null) {
            return false;
        }
        leave(started.remove(top));
        ActivityController<?> below = started.get(top - 1);
        if (below.get() instanceof LifecycleOwner && !below.get().isFinishing()
                && ((LifecycleOwner) below.get()).getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
            below.restart().resume();
        }
        return true;
    }

    /** The shown views of the type in the tree under the view, added to found. */
    public static <T> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** Runs the main looper until no work is due and no request is under way for half a second. */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20_000;
        while (System.currentTimeMillis() < end) {
            // A call still waiting for the server counts as work to come.
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle()
                    && NetworkClient.get().getHttpClient().dispatcher().runningCallsCount() == 0;
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            if (!idle) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 500) {
                if (!uncover()) {
                    return;
                }
                quietSince = System.currentTimeMillis();
            }
            sleep(20);
        }
    }

    /**
     * Composes the activity's Compose views afresh from their current state, and measures and lays
     * them out. Compose draws a state change at the next frame of the choreographer it met first,
     * which may be an earlier test's, so a screen whose state changes after it is shown is read
     * after this.
     */
    public static void recompose(Activity activity) {
        View root = activity.getWindow().getDecorView();
        recompose(root);
        // A lazy list composes its items as it is measured.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    private static void recompose(View view) {
        if (view instanceof androidx.compose.ui.platform.AbstractComposeView) {
            ((androidx.compose.ui.platform.AbstractComposeView) view).disposeComposition();
            ((androidx.compose.ui.platform.AbstractComposeView) view).createComposition();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recompose(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Settles until the condition holds, or fails after 20 seconds. */
    public static void waitFor(String what, Predicate<Void> condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.test(null)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            sleep(20);
        }
    }

    /**
     * The next activity that this one starts, started in turn, or null when it starts none or
     * leaves the app.
     */
    public static Activity follow(Activity from) {
        Intent next = next(from);
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The intent of the next activity that this one starts, or null. A permission request is
     * allowed, as the rider would.
     */
    public static Intent next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        for (int wait = 0; next == null && wait < 10 && !from.isFinishing(); wait++) {
            settle();
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            String[] names = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(from.getApplication()).grantPermissions(names);
            System.out.println("== allows: " + String.join(", ", names));
            shadowOf(from).receiveResult(next, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
            settle();
            return next(from);
        }
        if (next != null && next.getComponent() == null) {
            System.out.println("== leaves the app: " + next);
        }
        return next;
    }

    /**
     * Taps the shown view or Compose element whose text (or, in Compose, content description)
     * starts with this text, as the rider would.
     */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view != null) {
            view.performClick();
            settle();
            return;
        }
        SemanticsNode node = compose(activity, text, SemanticsActions.INSTANCE.getOnClick());
        if (node == null) {
            throw new AssertionError("nothing shows \"" + text + "\" in " + texts(activity));
        }
        // A touch at the element's centre, so a disabled element ignores it as on a device
        View root = (View) node.getRoot();
        Rect bounds = node.getBoundsInRoot();
        touch(root, (bounds.getLeft() + bounds.getRight()) / 2, (bounds.getTop() + bounds.getBottom()) / 2);
    }

    /** A finger down and up at the point of the view, as the rider's tap, and settles. */
    public static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Types into the screen's first Compose text field, as the rider would. */
    public static void type(Activity activity, String text) {
        SemanticsNode node = compose(activity, "", SemanticsActions.INSTANCE.getSetText());
        if (node == null) {
            throw new AssertionError("no text field in " + texts(activity));
        }
        node.getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction().invoke(new AnnotatedString(text, List.of(), List.of()));
        settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SemanticsNode compose(Activity activity, String text, SemanticsPropertyKey<?> action) {
        List<View> roots = new ArrayList<>();
        roots(activity.getWindow().getDecorView(), roots);
        for (View root : roots) {
            for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(((ViewRootForTest) root).getSemanticsOwner(), true, true)) {
                if (node.getConfig().contains(action) && text(node).startsWith(text)) {
                    return node;
                }
            }
        }
        return null;
    }

    private static void roots(View view, List<View> roots) {
        if (view instanceof ViewRootForTest) {
            roots.add(view);
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                roots(((ViewGroup) view).getChildAt(i), roots);
            }
        }
    }

    /** A Compose element's text: what it shows, else its content description. */
    private static String text(SemanticsNode node) {
        SemanticsConfiguration config = node.getConfig();
        StringBuilder text = new StringBuilder();
        if (config.contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString part : config.get(SemanticsProperties.INSTANCE.getText())) {
                text.append(part.getText());
            }
        }
        if (config.contains(SemanticsProperties.INSTANCE.getEditableText())) {
            text.append(config.get(SemanticsProperties.INSTANCE.getEditableText()).getText());
        }
        if (text.length() == 0 && config.contains(SemanticsProperties.INSTANCE.getContentDescription())) {
            text.append(String.join(" ", config.get(SemanticsProperties.INSTANCE.getContentDescription())));
        }
        return text.toString().trim();
    }

    /** The text of every shown text view and Compose element of the activity, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The text of every shown text view of the dialog, in layout order. */
    public static List<String> texts(android.app.Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewRootForTest) {
            for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(((ViewRootForTest) view).getSemanticsOwner(), false, true)) {
                if (!text(node).isEmpty()) {
                    texts.add(text(node));
                }
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static List<AnnotatedString> textsOf(SemanticsNode node) {
        List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        return texts != null ? texts : List.of();
    }

    /**
     * Taps the shown text view or Compose text with this text (through its nearest clickable
     * parent), the topmost first, and settles.
     */
    public static void click(Activity activity, String text) {
        if (!click(activity.getWindow().getDecorView(), text)) {
            throw new AssertionError("no \"" + text + "\" on screen: " + texts(activity));
        }
        settle();
    }

    /** Taps the text in the dialog shown last (an alert's button, say), and settles. */
    public static void clickInDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null || !click(dialog.getWindow().getDecorView(), text)) {
            throw new AssertionError("no \"" + text + "\" in the dialog shown last");
        }
        settle();
    }

    private static boolean click(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        if (view instanceof RootForTest) {
            return click(((RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), text);
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            for (View target = view; target != null; target = target.getParent() instanceof View ? (View) target.getParent() : null) {
                if (target.hasOnClickListeners()) {
                    return target.performClick();
                }
            }
        }
        return false;
    }

    private static boolean click(SemanticsNode node, String text) {
        List<SemanticsNode> children = node.getChildren();
        for (int i = children.size() - 1; i >= 0; i--) {
            if (click(children.get(i), text)) {
                return true;
            }
        }
        if (textsOf(node).stream().anyMatch(shown -> shown.getText().trim().equals(text))) {
            for (SemanticsNode target = node; target != null; target = target.getParent()) {
                AccessibilityAction<Function0<Boolean>> onClick =
                        SemanticsConfigurationKt.getOrNull(target.getConfig(), SemanticsActions.INSTANCE.getOnClick());
                if (onClick != null && onClick.getAction() != null) {
                    return onClick.getAction().invoke();
                }
            }
        }
        return false;
    }

    /** Prints the screen's name and texts, and saves it as target/screens/NAME.png. */
    public static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts(activity)));
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A new rider with this phone, logged in: the account is made through the server and its
     * session saved with the app's CredentialsRepository; answers the session as a who_am_i JSON
     * object for {@link #post(String, String)}.
     */
    public static String newRider(String phone) throws Exception {
        JsonNode who = post("/account/rider/create", "{\"rider_info\": {\"name\": {\"first_name\": \"Ruth\", \"last_name\": \"Kinvig\"},"
                + " \"contact\": {\"email\": \"r" + phone.replaceAll("\\D", "") + "@rider.example\", \"phone\": \"" + phone
                + "\", \"phone_details\": {\"country_code\": \"44\", \"country_iso_code\": \"IM\"}}, \"password\": \"password1\"}}")
                .path("who_am_i");
        RepositoriesContainer.getInstance().getCredentialsRepository()
                .saveCredentials(who.path("id").asLong(), who.path("auth_token").asText());
        return "{\"id\": " + who.path("id").asLong() + ", \"auth_token\": \"" + who.path("auth_token").asText() + "\"}";
    }

    /**
     * Starts the app from its launcher, as the rider does: the splash loads the city, the rider
     * configuration and the feature toggles; answers the screen it opens next (the map when
     * logged in), not started. The splash goes away, as the next screen's new task clears it.
     */
    public static Intent openApp() {
        ShadowChoreographer.setPaused(true);
        org.robolectric.android.controller.ActivityController<via.rider.features.splash.SplashActivityKt> splash =
                Robolectric.buildActivity(via.rider.features.splash.SplashActivityKt.class, new Intent(Intent.ACTION_MAIN)).setup();
        settle();
        Intent next = next(splash.get());
        splash.pause().stop().destroy();
        settle();
        return next;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
