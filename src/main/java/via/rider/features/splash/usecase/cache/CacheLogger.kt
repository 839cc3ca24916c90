/*
 * Shared logger for the cache package, tagged with SharedPreferencesCache's class.
 */
package via.rider.features.splash.usecase.cache

import via.rider.infra.logging.ViaLogger

val logger: ViaLogger = ViaLogger.getLogger(SharedPreferencesCache::class.java)
