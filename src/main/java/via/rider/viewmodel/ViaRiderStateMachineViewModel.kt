package via.rider.viewmodel

import android.app.Application
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.AndroidViewModel
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.frontend.error.APIError
import via.rider.model.AddressEntity
import via.rider.model.AddressType
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.DestinationGeocodeAddressResponseEvent
import via.rider.statemachine.events.idle.OriginAddressResponseEvent
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.util.address.finder.AddressFinder
import via.rider.util.address.finder.AddressFinderOptions
import via.rider.util.address.finder.AddressFinderRequest
import via.statemachine.Event

/**
 * Base of the view models that read the trip state machine: the current state, typed helpers that
 * answer from the state only when it is of a given class, and the address of a map location.
 */
open class ViaRiderStateMachineViewModel<S>(application: Application) : AndroidViewModel(application), Observable {

    private val propertyCallbacks = PropertyChangeRegistry()
    private val addressFinder = AddressFinder(application, AddressFinderOptions(true))

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        propertyCallbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        propertyCallbacks.remove(callback)
    }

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
     * Looks up the address of [location] through the app's address finder, unless [knownAddress]
     * is given, and gives it to the end of the trip that lies there: the origin, the destination,
     * or else the end the rider is setting. A failed lookup goes to [onError].
     */
    fun resolveLocation(
        location: ViaLatLng?,
        knownAddress: String?,
        onError: (APIError?) -> Unit,
        forceLookup: Boolean
    ) {
        if (location == null) return
        if (knownAddress != null && !forceLookup) {
            setAddress(location, AddressEntity(knownAddress))
            return
        }
        addressFinder.find(
            AddressFinderRequest(location, AddressType.PICKUP),
            { result -> setAddress(location, result.address) },
            { e -> onError(e as? APIError) })
    }

    private fun setAddress(location: ViaLatLng, address: AddressEntity) {
        val state = getStateMachine().getState()
        val payload = (state as? IdleState<*>)?.payload ?: return
        val settingDestination = state is SetDestinationState || state is EditDestinationAddressState
        if (location == payload.originLatLng || (location != payload.destinationLatLng && !settingDestination)) {
            payload.originAddress = address
            dispatchEvent(OriginAddressResponseEvent::class.java, null)
        } else {
            payload.destinationAddress = address
            dispatchEvent(DestinationGeocodeAddressResponseEvent::class.java, null)
        }
    }
}
