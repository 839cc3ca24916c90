/*
 * Two splash events: a reached exit point carrying its SplashResult, and config-readiness changes.
 */
package via.rider.features.splash

sealed class SplashEvent {

    class ExitPointReached(
        val exitPoint: SplashResult
    ) : SplashEvent()

    class ConfigReadyChanged(
        val isConfigReady: Boolean
    ) : SplashEvent()
}
