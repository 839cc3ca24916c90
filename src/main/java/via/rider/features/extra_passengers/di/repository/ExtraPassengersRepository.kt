package via.rider.features.extra_passengers.di.repository

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * State of the extra passengers picker shared by the booking flow: loadingFlow is set while a
 * changed count is applied, updatedFlow once it was applied.
 */
class ExtraPassengersRepository private constructor() {

    val loadingFlow = MutableStateFlow(false)
    val updatedFlow = MutableStateFlow(false)

    @Volatile
    private var isPickerEnabled = false

    /** The picker is enabled while the rider searches for a ride. */
    fun isInSearchFlow(): Boolean = isPickerEnabled

    fun setPickerEnabled(enabled: Boolean) {
        isPickerEnabled = enabled
    }

    /** Forgets the pending change, when the ride was booked, cancelled or rated. */
    fun clear() {
        loadingFlow.value = false
        updatedFlow.value = false
    }

    /** Clears and turns the picker off, when the booking flow ends. */
    fun reset() {
        clear()
        isPickerEnabled = false
    }

    fun interface Factory {
        fun create(context: Context): ExtraPassengersRepository
    }

    companion object {
        @Volatile
        private var instance: ExtraPassengersRepository? = null

        /** One repository for the whole app, whatever context asks for it. */
        @JvmStatic
        fun getInstance(context: Context): ExtraPassengersRepository =
            instance ?: synchronized(this) {
                instance ?: ExtraPassengersRepository().also { instance = it }
            }

        @JvmStatic
        val factory = Factory { context -> getInstance(context) }
    }
}
