/*
 * Holds one process-wide BookingFlowProgress that is created on first use. getInstance uses
 * double-checked locking over a volatile field.
 */
package via.rider.components.tracking

import androidx.compose.runtime.internal.StabilityInferred

/*
 * Only one unique instance of the booking flow progress can exist.
 */
@StabilityInferred(parameters = 0)
class SharedBookingFlowProgress protected constructor() : BookingFlowProgress() {
    companion object {
        @Volatile
        private var instance: SharedBookingFlowProgress? = null

        @JvmStatic
        fun getInstance(): SharedBookingFlowProgress {
            var result = instance
            if (result == null) {
                synchronized(this) {
                    // Re-reading inside the lock ensures that threads racing on the first call
                    // create only one instance.
                    result = instance
                    if (result == null) {
                        instance = SharedBookingFlowProgress()
                        result = instance
                    }
                }
            }
            return result!!
        }
    }
}
