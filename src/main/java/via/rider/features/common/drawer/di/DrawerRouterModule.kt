/*
 * Binds AnnouncementDisplayer to DrawerRouterImpl in the singleton component; the provider has no
 * scope, so Hilt builds a new DrawerRouterImpl for every injection or entry-point lookup.
 */
package via.rider.features.common.drawer.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.common.drawer.AnnouncementDisplayer
import via.rider.features.common.drawer.DrawerRouterImpl

@Module
@InstallIn(SingletonComponent::class)
class DrawerRouterModule {

    @Provides
    fun provideDrawerRouter(): AnnouncementDisplayer {
        return DrawerRouterImpl()
    }
}
