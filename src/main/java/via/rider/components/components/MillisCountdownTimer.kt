/*
 * Counts down to a deadline on the main looper, calling onTick at a fixed interval and onFinish at
 * the end. The deadline can be moved while the timer runs, and an offset can be held while it is
 * stopped. start sets stopTimeMillis from elapsedRealtime, and each handler message schedules the
 * next until the deadline passes. The handler and the public methods all lock the timer instance,
 * so ticks and deadline changes never interleave.
 */
package via.rider.components.components

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

abstract class  MillisCountdownTimer(millisInFuture: Long, countDownInterval: Long) {
    private var millisInFuture: Long = 0
    private var countdownInterval: Long
    private var stopTimeMillis: Long = 0
    private var pausedTimeRemaining = 0L

    @Volatile
    private var running = false

    init {
        this.millisInFuture = millisInFuture
        this.countdownInterval = countDownInterval
    }

    @Synchronized
    fun cancel() {
        running = false
        pausedTimeRemaining = 0
        handler.removeMessages(tickMessageId)
        onFinish()
    }

    /**
     * While running, this moves the deadline earlier: 2000 finishes two seconds sooner. While
     * stopped, it replaces, and does not add to, the amount that start subtracts.
     */
    @Synchronized
    fun updateTimeRemaining(elapsedTime: Long) {
        if (running) {
            stopTimeMillis -= elapsedTime
        } else {
            pausedTimeRemaining = elapsedTime
        }
    }

    /**
     * With millisInFuture 10000 and a stored 3000, the timer ends 7000 ms after start. A duration
     * of zero or less finishes at once. Reaching the deadline calls onFinish but leaves running
     * true, so start does nothing until cancel is called.
     */
    @Synchronized
    fun start(): MillisCountdownTimer {
        if (!running) {
            running = true
            if (millisInFuture <= 0) {
                onFinish()
                return this
            }
            stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture - pausedTimeRemaining
            handler.sendMessage(handler.obtainMessage(tickMessageId))
        }
        return this
    }

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()

    private val tickMessageId = 1

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            synchronized(this@MillisCountdownTimer) {
                if (running) {
                    val millisLeft = stopTimeMillis - SystemClock.elapsedRealtime()
                    if (millisLeft <= 0) {
                        onFinish()
                    } else {
                        val lastTickStart = SystemClock.elapsedRealtime()
                        onTick(millisLeft)
                        val delay: Long

                        // take into account user's onTick taking time to execute
                        val lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart
                        delay = if (millisLeft < countdownInterval) {
                            // just delay until done
                            (millisLeft - lastTickDuration).coerceAtLeast(0L)
                        } else {
                            var delay: Long = countdownInterval - lastTickDuration

                            // special case: user's onTick took more than interval to
                            // complete, skip to next interval
                            while (delay < 0) delay += countdownInterval
                            delay
                        }
                        sendMessageDelayed(obtainMessage(tickMessageId), delay)
                    }
                }
            }
        }
    }


}
