package via.rider.services

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import via.rider.infra.logging.ViaLogger
import via.rider.managers.HeartBeatManager

/**
 * Keeps the map screen's updates going while the screen is started: between [start] and [stop]
 * it checks the heartbeat every [CHECK_INTERVAL_MILLIS] and cancels a heartbeat request that has
 * been waiting past the heartbeat timeout, so the next one can go out.
 */
class BackgroundUpdatesServiceViewModel(application: Application) : AndroidViewModel(application) {

    private var job: Job? = null

    fun start() {
        if (job?.isActive == true) return
        logger.debug("start")
        job = viewModelScope.launch {
            while (isActive) {
                delay(CHECK_INTERVAL_MILLIS)
                val heartBeatManager = HeartBeatManager.getInstance()
                val sinceLast = System.currentTimeMillis() - heartBeatManager.lastHeartBeatTime
                if (heartBeatManager.lastHeartBeatTime > 0 && sinceLast > STALE_HEART_BEAT_MILLIS) {
                    logger.debug("heartbeat stale for $sinceLast ms, cancelling")
                    heartBeatManager.cancelHeartBeat()
                }
            }
        }
    }

    fun stop() {
        logger.debug("stop")
        job?.cancel()
        job = null
    }

    companion object {
        private val logger = ViaLogger.getLogger(BackgroundUpdatesServiceViewModel::class.java)
        private const val CHECK_INTERVAL_MILLIS = 5_000L
        private const val STALE_HEART_BEAT_MILLIS = 30_000L
    }
}
