/*
 * Immutable countdown snapshot that derives the remaining fraction and the remaining milliseconds.
 */
package via.rider.features.timer

data class TimerState(
    val secondsRemaining: Int? = null,
    val totalSeconds: Int = 60,
    val isExpired : Boolean = false
) {

    val progress: Float
        get() {
            // For example, 30 of 60 gives 0.5 and null seconds gives 1.0. A zero total gives 0
            // rather than NaN.
            return if (totalSeconds == 0)
                0.0f
            else
                (secondsRemaining ?: totalSeconds).toFloat() / totalSeconds.toFloat()
        }

    val remainingMillis by lazy {
        // Null seconds stay null, and 45 seconds gives 45000.
        secondsRemaining?.times(Companion.IN_MILLIS)?.toInt()
    }

    companion object {
        private const val IN_MILLIS = 1000L
    }
}
