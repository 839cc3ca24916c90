package via.rider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import riderserver.RiderServer;
import via.rider.frontend.RiderFrontendConsts;
import via.rider.repository.repository.RepositoriesContainer;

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

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ShadowChoreographer.setPaused(true);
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
            if (!(controller.get() instanceof LifecycleOwner)) {
                continue;
            }
            Lifecycle.State state = ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                controller.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                controller.stop();
            }
        }
        started.clear();
    }

    /** Runs the main looper until no work is due and no request is under way for half a second. */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20_000;
        while (System.currentTimeMillis() < end) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            if (!idle) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 500) {
                return;
            }
            sleep(20);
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

    /** The text of every shown text view of the activity, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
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

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
