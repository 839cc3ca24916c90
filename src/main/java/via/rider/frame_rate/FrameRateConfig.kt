package via.rider.frame_rate

import com.pelvevan.frame_rate_detector.FrameRateDetector
import via.rider.infra.logging.ViaLogger

/**
 * The app's frame rate settings: a one-second window, and a warning in the log for a window
 * below 30 frames per second.
 */
class FrameRateConfig : FrameRateDetector.Config {

    override val samplingWindowMillis: Long = 1_000L

    override val lowFrameRateThreshold: Int = 30

    override fun onLowFrameRate(framesPerSecond: Int) {
        logger.warning("Low frame rate: $framesPerSecond fps")
    }

    companion object {
        private val logger = ViaLogger.getLogger(FrameRateConfig::class.java)
    }
}
