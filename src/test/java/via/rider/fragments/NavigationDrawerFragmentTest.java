package via.rider.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.activities.BaseActivity;
import via.rider.activities.SpreadTheLoveActivity;
import via.rider.activities.nextrides.MyNextJourneysActivity;
import via.rider.activities.support.SupportCenterActivity;
import via.rider.features.history.list.presentation.HistoryActivity;
import via.rider.features.navigation.NavigationUseCase;
import via.rider.features.web_verification.repository.WebVerificationRepositoryProvider;
import via.rider.frontend.entity.rider.dynamicmenu.MenuItem;
import via.rider.interfaces.DrawerItemSelectedListener;
import via.rider.model.NavigationDrawerItem;

@RunWith(RiderTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class NavigationDrawerFragmentTest {

    /** A plain host of the side menu that opens an item's screen as the map does, through NavigationUseCase. */
    public static class Host extends BaseActivity implements DrawerItemSelectedListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(View.generateViewId());
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(root.getId(), new NavigationDrawerFragment()).commitNow();
        }

        @Override
        public void onDrawerItemSelected(NavigationDrawerItem item, @Nullable MenuItem menuItem) {
            new NavigationUseCase(WebVerificationRepositoryProvider.create(this)).onDrawerItemSelected(this, item, menuItem);
        }

        @Override
        public void onCloseMenu() {
        }
    }

    @Test
    public void theMenuShowsTheConfiguredItemsAndEachOpensItsScreen() throws Exception {
        Screens.server();
        Screens.newRider("+447624000151");
        Screens.openApp();
        Host host = Screens.start(Host.class, new Intent());
        assertTrue(Screens.texts(host).toString(), Screens.texts(host).containsAll(List.of("My rides", "History", "Invite friends", "Help")));

        assertEquals(MyNextJourneysActivity.class.getName(), open(host, "My rides"));
        assertEquals(HistoryActivity.class.getName(), open(host, "History"));
        assertEquals(SpreadTheLoveActivity.class.getName(), open(host, "Invite friends"));
        assertEquals(SupportCenterActivity.class.getName(), open(host, "Help"));
    }

    private static String open(Host host, String item) {
        Screens.click(host, item);
        return Screens.next(host).getComponent().getClassName();
    }
}
