/*
 * Opens the map screen and drives its side menu. It checks the listed items, taps each one to see
 * which screen it asks to start, and presses back to close the drawer while the map stays open.
 * The static helpers open the drawer by tapping Menu and drawing the decor view on each poll until
 * the drawer reports open. They then tap an item and either return the next screen's class name or
 * start that screen.
 */
package via.rider.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import isleofman.rider.R;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.TestMap;
import via.rider.activities.MapActivityKt;
import via.rider.activities.RideCreditActivity;
import via.rider.activities.MapScreenTest;
import via.rider.activities.SpreadTheLoveActivity;
import via.rider.activities.nextrides.MyNextJourneysActivity;
import via.rider.activities.support.SupportCenterActivity;
import via.rider.features.history.list.presentation.HistoryActivity;
import via.rider.features.payments.activity.EditCreditCardActivityKT;

/**
 * Every test here runs on a 400dp by 1600dp screen set by the configuration below.
 */
@RunWith(RiderTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class NavigationDrawerFragmentTest {

    @Test
    public void theMapsMenuShowsTheConfiguredItemsAndEachOpensItsScreen() throws Exception {
        MapActivityKt map = MapScreenTest.openMap(new TestMap());
        openMenu(map);
        assertTrue(Screens.texts(map).toString(), Screens.texts(map).containsAll(List.of("My rides", "History", "Invite friends", "Help")));

        // Each call reopens the menu itself, so all items can be tried one after another from the
        // same map screen.
        assertEquals(MyNextJourneysActivity.class.getName(), open(map, "My rides"));
        assertEquals(HistoryActivity.class.getName(), open(map, "History"));
        assertEquals(SpreadTheLoveActivity.class.getName(), open(map, "Invite friends"));
        assertEquals(SupportCenterActivity.class.getName(), open(map, "Help"));
        assertEquals(RideCreditActivity.class.getName(), open(map, "Ride credit"));
        assertEquals(EditCreditCardActivityKT.class.getName(), open(map, "Payment"));
    }

    @Test
    public void backClosesTheOpenMenuAndTheMapStays() throws Exception {
        MapActivityKt map = MapScreenTest.openMap(new TestMap());
        openMenu(map);
        map.onBackPressed();
        Screens.settle();

        // The open drawer takes the back press, so the map screen is not finishing afterwards.
        assertFalse(map.isFinishing());
        DrawerLayout drawer = map.findViewById(R.id.drawerLayout);
        View screen = map.getWindow().getDecorView();
        // One bitmap the size of the decor view serves as the drawing target for every poll.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        Screens.waitFor("the side menu to close", v -> {
            screen.draw(canvas);
            // isDrawerVisible stays true while any part of the drawer is on screen, so the wait
            // ends only once the drawer has fully slid out, not merely stopped being open.
            return !drawer.isDrawerVisible(GravityCompat.START);
        });
    }

    /** Taps the map's Menu button; the drawer slides in as the screen is drawn frame by frame. */
    public static void openMenu(Activity map) {
        Screens.click(map, "Menu");
        DrawerLayout drawer = map.findViewById(R.id.drawerLayout);
        View screen = map.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        Screens.waitFor("the side menu", v -> {
            screen.draw(canvas);
            return drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    /** Opens the side menu of the map, taps the item and answers the screen it starts. */
    public static String open(Activity map, String item) {
        openMenu(map);
        Screens.click(map, item);
        // Screens.next gives the intent the tap produced, and only its target class name is
        // returned.
        return Screens.next(map).getComponent().getClassName();
    }

    /** Opens the side menu of the map, taps the item and starts the screen it opens. */
    public static Activity openScreen(Activity map, String item) {
        openMenu(map);
        Screens.click(map, item);
        // Unlike open, this returns the started activity itself rather than its class name.
        return Screens.follow(map);
    }
}
