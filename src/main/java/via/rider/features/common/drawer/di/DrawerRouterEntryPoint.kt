/*
 * Gives code that cannot use constructor injection the AnnouncementDisplayer binding from the Hilt
 * singleton component, looking it up through the application context on each call.
 */
package via.rider.features.common.drawer.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.common.drawer.AnnouncementDisplayer

@EntryPoint
@InstallIn(SingletonComponent::class)
interface DrawerRouterEntryPoint {

    fun provideDrawerRouter(): AnnouncementDisplayer

    companion object {
        @JvmStatic fun getDrawerRouter(context: Context): AnnouncementDisplayer =
            EntryPoints.get(context.applicationContext, DrawerRouterEntryPoint::class.java)
                .provideDrawerRouter()

        /**
         * getInstance and resolve only delegate to getDrawerRouter, so any context, such as an
         * activity, reaches the same application component.
         */
        @JvmStatic fun getInstance(context: Context): AnnouncementDisplayer = getDrawerRouter(context)

        fun resolve(context: Context): AnnouncementDisplayer = getDrawerRouter(context)
    }
}
