/*
 * Holds one shared origin and destination pair for the whole process, both null until set, and
 * Java reaches it through a static instance getter.
 */
package via.rider.features.common.repository

import kotlin.jvm.JvmStatic
import via.rider.frontend.entity.location.ViaLatLng

public class OriginDestinationRepository {
    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so the first access creates the only instance
         * even across threads.
         */
        private val instanceLazy: OriginDestinationRepository by lazy { OriginDestinationRepository() }

        @JvmStatic
        val instance: OriginDestinationRepository
            get() = instanceLazy
    }

    public var origin: ViaLatLng? = null
    public var destination: ViaLatLng? = null

    public fun clear() {
        origin = null
        destination = null
    }
}
