/*
 * Hilt module in the singleton component that builds the UserAgentInterceptor. It passes the
 * application context, the city and tenant providers, the stored credentials and the user agent
 * manager to the interceptor.
 */
package via.rider

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import via.rider.features.city.CityProvider
import via.rider.features.tenant.TenantIdProvider
import via.rider.frontend.interceptors.UserAgentInterceptor
import via.rider.frontend.network.manager.UserAgentManager
import via.rider.repository.CredentialsRepository

/**
 * The network module provides the interceptor that the HTTP client installs.
 */
@Module
@InstallIn(SingletonComponent::class)
class NetworkModule {

    @Provides
    @Singleton
    fun provideNetworkInterceptor(
        @ApplicationContext context: Context,
        cityProvider: CityProvider,
        tenantIdProvider: TenantIdProvider,
        credentialsRepository: CredentialsRepository,
        userAgentManager: UserAgentManager
    ): UserAgentInterceptor = UserAgentInterceptor(
        context, cityProvider, tenantIdProvider, credentialsRepository, userAgentManager
    )
}
