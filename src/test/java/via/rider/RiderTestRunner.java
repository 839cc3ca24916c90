package via.rider;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.Sandbox;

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

    /**
     * Names the app's process after its package, as a device does: Robolectric leaves the name
     * out, and WorkManager then takes the app for a secondary process and runs no worker.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        Object application = sandbox.bootstrappedClass(RuntimeEnvironment.class).getMethod("getApplication").invoke(null);
        Object info = application.getClass().getMethod("getApplicationInfo").invoke(application);
        info.getClass().getField("processName").set(info, info.getClass().getField("packageName").get(info));
    }
}
