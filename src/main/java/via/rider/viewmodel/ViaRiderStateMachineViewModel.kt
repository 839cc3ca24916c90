package via.rider.viewmodel

import android.app.Application
import android.location.Geocoder
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.frontend.error.APIError
import via.rider.infra.logging.ViaLogger
import via.rider.statemachine.TripStateMachine
import via.statemachine.Event

/**
 * Base of the view models that read the trip state machine: the current state, typed helpers that
 * answer from the state only when it is of a given class, and the address of a map location.
 */
open class ViaRiderStateMachineViewModel<S>(application: Application) : AndroidViewModel(application), Observable {

    private val propertyCallbacks = PropertyChangeRegistry()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        propertyCallbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        propertyCallbacks.remove(callback)
    }

    /** The address last resolved by [resolveLocation]. */
    val resolvedAddress = MutableLiveData<String?>()

    fun getStateMachine(): TripStateMachine = TripStateMachine.getInstance()

    @Suppress("UNCHECKED_CAST")
    fun getCurrentState(): S? = getStateMachine().getState() as S?

    fun dispatchEvent(eventClass: Class<out Event<*>>, payload: Any?) {
        getStateMachine().dispatch(eventClass, payload)
    }

    fun isInState(stateClass: Class<*>): Boolean = stateClass.isInstance(getStateMachine().getState())

    /**
     * [block] of the current state when it is a [stateClass], otherwise [orElse].
     */
    fun <T, R> ifStateReturnOrElse(stateClass: Class<T>, block: (T) -> R, orElse: R): R {
        val state = getStateMachine().getState()
        return if (stateClass.isInstance(state)) block(stateClass.cast(state)) else orElse
    }

    /**
     * [block] of the current state when it implements [interfaceClass], otherwise [orElse].
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> ifInterfaceReturnOrElse(interfaceClass: Class<*>, block: (T) -> Any?, orElse: Any?): Any? {
        val state = getStateMachine().getState()
        return if (interfaceClass.isInstance(state)) block(state as T) else orElse
    }

    /**
     * Looks up the address of [location] into [resolvedAddress], unless [knownAddress] is given.
     * A failed lookup goes to [onError] without an API error.
     */
    fun resolveLocation(
        location: ViaLatLng?,
        knownAddress: String?,
        onError: (APIError?) -> Unit,
        forceLookup: Boolean
    ) {
        if (location == null) return
        if (knownAddress != null && !forceLookup) {
            resolvedAddress.value = knownAddress
            return
        }
        viewModelScope.launch {
            try {
                val address = withContext(Dispatchers.IO) {
                    @Suppress("DEPRECATION")
                    Geocoder(getApplication()).getFromLocation(location.lat, location.lng, 1)
                        ?.firstOrNull()?.getAddressLine(0)
                }
                resolvedAddress.value = address
            } catch (e: Exception) {
                logger.error("resolveLocation failed for $location", e)
                onError(null)
            }
        }
    }

    companion object {
        private val logger = ViaLogger.getLogger(ViaRiderStateMachineViewModel::class.java)
    }
}
