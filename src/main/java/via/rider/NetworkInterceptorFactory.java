package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityProvider;
import via.rider.features.tenant.TenantIdProvider;
import via.rider.frontend.interceptors.RequestInterceptor;
import via.rider.frontend.network.manager.UserAgentManager;
import via.rider.repository.CredentialsRepository;

/**
 * Static provider that passes every dependency straight to the network module.
 */
public final class NetworkInterceptorFactory implements Factory<RequestInterceptor> {
    public static RequestInterceptor provideNetworkInterceptor(NetworkModule module, Context context,
                                                                        CityProvider city,
                                                                        TenantIdProvider tenant,
                                                                        CredentialsRepository credentialsRepository,
                                                                        UserAgentManager userAgentManager) {
        // checkNotNullFromProvides makes a null interceptor fail here with NullPointerException,
        // not later when a request runs.
        return Preconditions.checkNotNullFromProvides(module.provideNetworkInterceptor(context, city, 
                            tenant, 
                            credentialsRepository, 
                            userAgentManager));
    }
}
