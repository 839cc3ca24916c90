package via.rider;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import devicekeystore.AndroidKeyStoreProvider;

/**
 * Robolectric with the device key store stand-in in place before the Application starts: the app
 * keeps its credentials in encrypted shared preferences.
 */
public class RiderTestRunner extends RobolectricTestRunner {
    static {
        AndroidKeyStoreProvider.install();
    }

    public RiderTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
