/*
 * Binds TenantIdProvider in the singleton component to a TenantRepository built from the
 * application context.
 */
package via.rider

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import via.rider.features.tenant.TenantIdProvider
import via.rider.features.tenant.TenantRepository

/**
 * The TenantModule module provides access to the tenant manager
 */
@Module
@InstallIn(SingletonComponent::class)
class TenantModule {

    @Provides
    @Singleton
    fun provideTenantManager(
        @ApplicationContext appContext: Context
    ): TenantIdProvider {
        // Anyone injecting TenantIdProvider receives this TenantRepository, and @Singleton keeps
        // it to one instance.
        return TenantRepository(appContext)
    }
}
