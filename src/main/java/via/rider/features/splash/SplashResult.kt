/*
 * Splash outcome as a closed set: Success with an optional heartbeat result, or Failure with an
 * optional exception; both default to null.
 */
package via.rider.features.splash

import via.rider.features.splash.usecase.data.GetHeartBeatForSplashUseCase

sealed class SplashResult {
    class Success(
        val heartbeatResult: GetHeartBeatForSplashUseCase.HeartbeatResult? = null,
        private val paymentMethods: List<Any>? = null
    ): SplashResult()

    class Failure(
        val exception: Exception? = null
    ): SplashResult()
}
