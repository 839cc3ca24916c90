/*
 * Checks the text of the cancel button that CancellationFeeText builds from a fee string, a
 * context and a flag for the whole series.
 */
package via.rider.features.cancellation.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import via.rider.RiderTestRunner;

/** The cancel button names the fee the server computed, for the ride or for its whole series. */
@RunWith(RiderTestRunner.class)
public class CancellationFeeTextTest {

    @Test
    public void theFeeIsNamedOnlyWhenThereIsOne() {
        Context context = RuntimeEnvironment.getApplication();

        // true turns "ride" into "all rides"; an empty or null fee leaves out the fee and gives
        // the plain confirmation, whatever the flag.
        assertEquals("Cancel ride for £3.00", CancellationFeeText.INSTANCE.cancelMessage("£3.00", context, false));
        assertEquals("Cancel all rides for £3.00", CancellationFeeText.INSTANCE.cancelMessage("£3.00", context, true));
        assertEquals("Yes, cancel", CancellationFeeText.INSTANCE.cancelMessage("", context, false));
        assertEquals("Yes, cancel", CancellationFeeText.INSTANCE.cancelMessage(null, context, true));
    }
}
