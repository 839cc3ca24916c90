/*
 * Registers a Hilt provider in the singleton component. The provider builds the request
 * interceptor from the application context, the city repository, the tenant ID provider, the
 * credentials repository and the user agent manager, all taken from the same graph.
 */
package via.rider

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import via.rider.features.city.CityRepository
import via.rider.features.tenant.TenantIdProvider
import via.rider.frontend.interceptors.RequestInterceptor
import via.rider.frontend.network.manager.UserAgentManager
import via.rider.repository.CredentialsRepository

/**
 *  The Interceptor module provides access to the request interceptor
 */
@Module
@InstallIn(SingletonComponent::class)
class InterceptorModule {

    @Provides
    @Singleton
    fun provideInterceptor(
        @ApplicationContext appContext: Context,
        cityManager: CityRepository,
        tenantManager: TenantIdProvider,
        credentialsRepository: CredentialsRepository,
        userAgentManager: UserAgentManager
    ): RequestInterceptor = RequestInterceptor(
        appContext, cityManager, tenantManager, credentialsRepository, userAgentManager
    )
}
