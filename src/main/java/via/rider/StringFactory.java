/*
 * Dagger factory that supplies a String holding the device name: get() takes a ClientUtil from its
 * provider and passes it to AppModule.provideDeviceName, and the static helper throws
 * NullPointerException if the module yields null.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.util.ClientUtil;

public final class StringFactory implements Factory<String> {
    private final AppModule module;
    private final javax.inject.Provider<ClientUtil> clientUtilProvider;

    public StringFactory(AppModule module, javax.inject.Provider<ClientUtil> clientUtilProvider) {
        this.module = module;
        this.clientUtilProvider = clientUtilProvider;
    }

    @Override
    public String get() {
        return provideString(module, clientUtilProvider.get());
    }

    public static String provideString(AppModule module, ClientUtil clientUtil) {
        return Preconditions.checkNotNullFromProvides(module.provideDeviceName(clientUtil));
    }
}
