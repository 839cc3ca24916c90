package via.rider;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import via.rider.features.splash.SplashActivityKt;

/**
 * The app's start: the stand-in server, the Application that the manifest names, the launcher
 * activity and each screen it opens in turn, printed with its texts and saved under
 * target/screens. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RiderTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Screens.server();
        Activity screen = Screens.start(SplashActivityKt.class, new Intent(Intent.ACTION_MAIN));
        for (int step = 1; step <= 10; step++) {
            Screens.show(screen, step + "-" + screen.getClass().getSimpleName());
            Activity next = Screens.follow(screen);
            if (next == null) {
                Screens.show(screen, (step + 1) + "-" + screen.getClass().getSimpleName());
                return;
            }
            screen = next;
        }
    }
}
