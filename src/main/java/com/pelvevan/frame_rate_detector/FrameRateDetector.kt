package com.pelvevan.frame_rate_detector

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Counts the frames the main thread draws and reports each sampling window whose frame rate falls
 * below the configured threshold.
 */
object FrameRateDetector {

    /** What the app sets: the window, the threshold and where low frame rates go. */
    interface Config {
        val samplingWindowMillis: Long
        val lowFrameRateThreshold: Int
        fun onLowFrameRate(framesPerSecond: Int)
    }

    private var config: Config? = null
    private var windowStartNanos = 0L
    private var frames = 0

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            val currentConfig = config ?: return
            if (windowStartNanos == 0L) {
                windowStartNanos = frameTimeNanos
            }
            frames++
            val elapsedMillis = (frameTimeNanos - windowStartNanos) / 1_000_000
            if (elapsedMillis >= currentConfig.samplingWindowMillis) {
                val framesPerSecond = (frames * 1000 / elapsedMillis).toInt()
                if (framesPerSecond < currentConfig.lowFrameRateThreshold) {
                    currentConfig.onLowFrameRate(framesPerSecond)
                }
                windowStartNanos = frameTimeNanos
                frames = 0
            }
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    /**
     * Starts counting on the main thread; a second call only replaces the configuration.
     */
    @JvmStatic
    fun init(config: Config) {
        val started = this.config != null
        this.config = config
        if (!started) {
            Handler(Looper.getMainLooper()).post {
                Choreographer.getInstance().postFrameCallback(frameCallback)
            }
        }
    }
}
