/*
 * Dagger factory that builds the RequestInterceptor through NetworkModule. Each get() call
 * resolves all five providers at that moment and hands the results to the module's
 * provideNetworkInterceptor, so the factory keeps no built interceptor between calls. The static
 * method lets generated code build the interceptor directly when it already holds the
 * dependencies, and it rejects a null result from the module.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityProvider;
import via.rider.features.tenant.TenantIdProvider;
import via.rider.frontend.interceptors.RequestInterceptor;
import via.rider.frontend.network.manager.UserAgentManager;
import via.rider.repository.CredentialsRepository;

public final class NetworkInterceptorFactory implements Factory<RequestInterceptor> {
    private final NetworkModule module;
    /**
     * Providers are only queried inside get(), never in the constructor, so building the factory
     * does not create any dependency.
     */
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<CityProvider> cityProvider;
    private final javax.inject.Provider<TenantIdProvider> tenantProvider;
    private final javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider;
    private final javax.inject.Provider<UserAgentManager> userAgentManagerProvider;

    public NetworkInterceptorFactory(NetworkModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<CityProvider> cityProvider, javax.inject.Provider<TenantIdProvider> tenantProvider, javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider, javax.inject.Provider<UserAgentManager> userAgentManagerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.cityProvider = cityProvider;
        this.tenantProvider = tenantProvider;
        this.credentialsRepositoryProvider = credentialsRepositoryProvider;
        this.userAgentManagerProvider = userAgentManagerProvider;
    }

    @Override
    public RequestInterceptor get() {
        // Arguments are passed by position as context, city, tenant, credentials and user agent,
        // which must match the parameter order of the module method.
        return provideNetworkInterceptor(module, contextProvider.get(), cityProvider.get(), tenantProvider.get(), credentialsRepositoryProvider.get(), userAgentManagerProvider.get());
    }

    public static RequestInterceptor provideNetworkInterceptor(NetworkModule module, Context context,
                                                                        CityProvider city,
                                                                        TenantIdProvider tenant,
                                                                        CredentialsRepository credentialsRepository,
                                                                        UserAgentManager userAgentManager) {
        // checkNotNullFromProvides throws NullPointerException if the module method returns null,
        // because a provides method may not yield null.
        return Preconditions.checkNotNullFromProvides(module.provideNetworkInterceptor(context, city, 
                            tenant, 
                            credentialsRepository, 
                            userAgentManager));
    }
}
