/*
 * Runs under Robolectric so real StateListDrawable state matching works, and checks that the
 * drawable built from an enabled and a disabled drawable shows the enabled one whenever
 * state_enabled is in the state set, and the disabled one for a set without it.
 */
package via.rider.util;

import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateDrawableUtilsTest {

    @Test
    public void showsTheDisabledDrawableOnlyWhenDisabled() {
        Drawable enabled = new ColorDrawable(Color.BLUE);
        Drawable disabled = new ColorDrawable(Color.GRAY);
        StateListDrawable drawable = StateDrawableUtils.createStateDrawable(enabled, disabled);

        drawable.setState(new int[]{android.R.attr.state_enabled});
        assertSame(enabled, drawable.getCurrent());
        drawable.setState(new int[]{android.R.attr.state_pressed});
        assertSame(disabled, drawable.getCurrent());
        // With enabled and pressed together, enabled still wins.
        drawable.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed});
        assertSame(enabled, drawable.getCurrent());
    }
}
