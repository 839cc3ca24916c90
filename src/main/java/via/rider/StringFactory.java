package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.util.ClientUtil;

public final class StringFactory implements Factory<String> {
    /**
     * checkNotNullFromProvides throws NullPointerException if the module returns null.
     */
    public static String provideString(AppModule module, ClientUtil clientUtil) {
        return Preconditions.checkNotNullFromProvides(module.provideString(clientUtil));
    }
}
