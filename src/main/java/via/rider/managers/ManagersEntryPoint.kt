/*
 * Hilt entry point on the singleton component, so code outside injection can fetch the heartbeat
 * manager through the application instance.
 */
package via.rider.managers

import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ManagersEntryPoint {

    fun getHeartBeatManager(): HeartBeatManagerKT

    companion object {
        /**
         * JvmStatic spares Java callers the Companion qualifier.
         */
        @JvmStatic
        fun get(): ManagersEntryPoint =
            EntryPoints.get(ViaRiderApplication.getInstance(), ManagersEntryPoint::class.java)
    }
}
