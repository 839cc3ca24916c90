/*
 * Backs the idle map screen where the rider picks pickup and dropoff. It turns the state machine's
 * current state into button text, visibility, enabled flags and colors, and turns button clicks
 * into state-machine events. Most getters go through ifStateReturnOrElse or
 * ifInterfaceReturnOrElse: when the current state is of the given type they compute from it, and
 * otherwise they return a fixed fallback. Zone checks read isInZone, which takes the payload of
 * the current state, and origin-versus-destination behavior follows isOriginMode. The companion's
 * helpers receive the view model explicitly and serve as the computing lambdas.
 */
package via.rider.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import androidx.annotation.ColorRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Observer
import com.leanplum.Leanplum
import isleofman.rider.R
import via.rider.AnalyticsTracker
import via.rider.ViaRiderApplication
import via.rider.frontend.error.AuthError
import via.rider.infra.frontend.error.APIError
import via.rider.infra.logging.ViaLogger
import via.rider.managers.PlatformConfigManager
import via.rider.model.AddressType
import via.rider.model.RequestedPickupDropoffEvent
import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.events.AuthErrorEvent
import via.rider.statemachine.events.idle.ClickDestinationOutOfZoneButtonEvent
import via.rider.statemachine.events.idle.ClickOriginOutOfZoneButtonEvent
import via.rider.statemachine.events.idle.ClickSetDestinationEvent
import via.rider.statemachine.events.idle.ClickSetOriginEvent
import via.rider.statemachine.payload.CameraAnimationParams
import via.rider.statemachine.payload.ClickSetOriginEventPayload
import via.rider.statemachine.payload.CorePayload
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationMapMovingState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginMapMovingState
import via.rider.statemachine.states.interfaces.IdlePublicTransportationTimetableInterface
import via.rider.statemachine.states.interfaces.SetOnMapInterface
import via.statemachine.Event

@StabilityInferred(parameters = 0)
class IdleViewModel2(application: Application) :
    ViaRiderStateMachineViewModel<IdleState<*>?>(application) {
    /**
     * Set through setCameraAnimationObserver, which returns this view model so the call can be
     * chained.
     */
    private var cameraAnimationObserver: Observer<CameraAnimationParams>? = null

    private val isInZone: Boolean
        get() {
            // Requires the current state to be a non-null IdleState: a null state fails at the !!,
            // and any other state type fails the cast.
            val s: IdleState<*>? = getCurrentState() as IdleState<*>?
            return s!!.payload.isInZone
        }

    /*
     * Text of the set-dropoff button; when out of the zone, the out-of-zone text is shown instead.
     */
    val setDropoffText: String
        get() {
            // Outside an IdleState the plain set-dropoff string is returned. Inside one,
            // getSetDropoffText decides, and it also yields the set-dropoff string while in zone.
            return ifStateReturnOrElse(
                IdleState::class.java,
                { state -> getSetDropoffText(this, state) },
                ViaRiderApplication.getInstance().localizedResources.getString(R.string.set_dropoff)
            ) as String
        }

    /**
     * False unless the current state is a SetDestinationState. In that state it is true only when
     * in zone and the state is not the map-moving SetOnMapDestinationMapMovingState.
     */
    fun isDestinationEnabled(): Boolean {
        return ifStateReturnOrElse(
            SetDestinationState::class.java,
            { state -> setDestinationClickableEnabled(this, state) },
            false
        ) as Boolean
    }

    /**
     * Defaults to clickable in any state other than SetOriginState; in that state, the state's own
     * setDestinationButtonClickable flag decides.
     */
    fun isDestinationButtonClickable(): Boolean {
        return ifStateReturnOrElse(
            SetOriginState::class.java,
            { obj: SetOriginState -> obj.setDestinationButtonClickable },
            true
        ) as Boolean
    }

    val destinationButtonVisibility: AnimatedVisibility
        get() {
            // GONE when the current state is not idle; otherwise the state's own value is used,
            // with no zone check, unlike originButtonVisibility.
            val visibility: AnimatedVisibility? =
                ifStateReturnOrElse<IdleState<*>, AnimatedVisibility?>(
                    IdleState::class.java,
                    { state -> destinationButtonVisibility(state) },
                    AnimatedVisibility.GONE
                )
            // The log records only whether the result is ANIMATE_VISIBLE, not the full value.
            LOGGER.debug(
                "getDestinationButtonVisibility: " + (visibility == AnimatedVisibility.ANIMATE_VISIBLE)
            )
            // Throws if an idle state reports a null visibility.
            return visibility!!
        }

    fun getOutOfZoneArrow(): Drawable {
        // Any state that is not a SetOriginState, including no state at all, gets the destination
        // arrow.
        return if (this.isOriginMode) {
            getApplication<Application>().resources.getDrawable(R.drawable.ic_origin_ooz_arrow, null)
        } else {
            getApplication<Application>().resources.getDrawable(R.drawable.ic_destination_ooz_arrow, null)
        }
    }

    /**
     * Color of the out-of-zone UI: primary in origin mode, accent otherwise.
     *
     * @return color to be used
     */
    @ColorRes
    fun getOutOfZoneColorRes(): Int {
        return if (this.isOriginMode) R.color.colorPrimary else R.color.colorAccent
    }

    val confirmButtonText: String
        get() {
            // Falls back to the confirm string outside an idle state. The !! holds because both
            // branches produce a non-null string.
            return ifStateReturnOrElse<IdleState<*>, String?>(
                IdleState::class.java,
                { state -> getConfirmButtonText(this, state) },
                ViaRiderApplication.getInstance().localizedResources.getString(R.string.confirm)
            )!!
        }

    val originButtonVisibility: AnimatedVisibility
        get() {
            // The origin button is GONE when out of zone or outside an idle state; otherwise the
            // idle state's own visibility is used.
            val visibility: AnimatedVisibility? =
                ifStateReturnOrElse<IdleState<*>, AnimatedVisibility?>(
                    IdleState::class.java,
                    { state -> originButtonVisibility(this, state) },
                    AnimatedVisibility.GONE
                )
            LOGGER.debug("getOriginButtonVisibility: " + (visibility == AnimatedVisibility.ANIMATE_VISIBLE))
            return visibility!!
        }

    /**
     * Same rule as isDestinationButtonClickable: true outside SetOriginState, otherwise the
     * state's setOriginButtonClickable flag.
     */
    fun isOriginButtonClickable(): Boolean {
        return ifStateReturnOrElse(
            SetOriginState::class.java,
            { obj: SetOriginState -> obj.setOriginButtonClickable },
            true
        ) as Boolean
    }

    fun isOriginEnabled(): Boolean {
        // True only in a SetOriginState that is in zone and is not a SetOnMapOriginMapMovingState;
        // false in every other state.
        return ifStateReturnOrElse(
            SetOriginState::class.java,
            { state -> setOriginClickableEnabled(this, state) },
            false
        ) as Boolean
    }

    /**
     * Checked in order. A state implementing the timetable interface gives GONE, even if it also
     * implements SetOnMapInterface. Otherwise, a set-on-map state gives GONE while help and
     * support actions are visible and VISIBLE when they are not. Any other state gives INVISIBLE.
     * For example, a SetOnMapInterface state with help actions hidden yields VISIBLE.
     */
    val publicTransportVisibility: Int
        get() = ifInterfaceReturnOrElse(
            IdlePublicTransportationTimetableInterface::class.java,
            { iptti: IdlePublicTransportationTimetableInterface ->  /*the timetable is always hidden*/View.GONE },
            ifInterfaceReturnOrElse<SetOnMapInterface?>(
                SetOnMapInterface::class.java,
                { somi: SetOnMapInterface? ->
                    if (idlePayload.corePayload.isHelpSupportActionsVisible) View.GONE else View.VISIBLE
                },
                View.INVISIBLE
            )
        ) as Int

    /**
     * Handles clicking the out of zone button: dispatches the origin or destination
     * out-of-zone event depending on the current mode
     */

    fun onOutOfZoneButtonClick(view: View?) {
        // The mode is read at click time: a SetOriginState sends the origin event, and any other
        // state, including none, sends the destination event.
        if (this.isOriginMode) {
            this.getStateMachine().dispatch(
                Event.Builder(ClickOriginOutOfZoneButtonEvent::class.java)
            )
        } else {
            this.getStateMachine().dispatch(
                Event.Builder(ClickDestinationOutOfZoneButtonEvent::class.java)
            )
        }
    }

    /**
     * Handles clicking the destination button
     */

    fun onDestinationButtonClick(view: View?) {
        // Analytics are tagged as a dropoff chosen by map pin before the click event is
        // dispatched. The event carries the current map location as payload; outside an idle
        // state, that location comes from an empty CorePayload.
        AnalyticsTracker.getInstance().setAddressType(AddressType.DROPOFF)
        RequestedPickupDropoffEvent.getFromAnalyticsContext().setDropoffSelectionOption(
            "map",
            "map pin"
        )
        this.getStateMachine().dispatch(
            Event.Builder(ClickSetDestinationEvent::class.java).setPayload(idlePayload.currentMapLocation)
        )
    }

    /**
     * Handles clicking the pickup button
     */

    fun onOriginButtonClick(view: View?) {
        // The payload captures the map location as it is when the button is clicked, before the
        // event is dispatched.
        val payload: ClickSetOriginEventPayload = ClickSetOriginEventPayload(this.idlePayload.currentMapLocation)
        AnalyticsTracker.getInstance().setAddressType(AddressType.PICKUP)
        RequestedPickupDropoffEvent.getFromAnalyticsContext().setPickupSelectionOption(
            "map",
            "map pin"
        )
        this.getStateMachine().dispatch(
            Event.Builder(ClickSetOriginEvent::class.java).setPayload(payload)
        )
        // Resolves the current map location. Only AuthError failures are forwarded, through
        // dispatchAuthError; other errors are dropped here.
        resolveLocation(
            idlePayload.currentMapLocation,
            null,
            { e: APIError? -> dispatchAuthError(this, e) },
            false
        )
        // Leanplum content is refreshed only when the platform config enables that framework.
        if (PlatformConfigManager.FrameworksConfig.isLeanplumEnabled()) {
            Leanplum.forceContentUpdate()
        }
    }

    fun getOutOfZoneButtonVisibility(): Int {
        // VISIBLE only when the current state is idle and out of zone; GONE otherwise, including
        // when no idle state is current.
        val visible: Int =
            ifStateReturnOrElse<IdleState<*>, Int>(
                IdleState::class.java,
                { state -> getOutOfZoneVisibility(this, state) },
                View.GONE
            ) as Int
        LOGGER.debug("getOOZButtonVisibility: " + (visible == View.VISIBLE))
        return visible
    }

    /**
     * Payload of the current idle state, or an empty payload when not in an idle state
     */
    private val idlePayload: IdleStatePayload
        get() = ifStateReturnOrElse(
            IdleState::class.java,
            { state -> idlePayload(state) },
            IdleStatePayload(CorePayload())
        ) as IdleStatePayload


    /**
     * Checks if currently in origin mode
     */
    val isOriginMode: Boolean
        get() = getCurrentState() != null && getCurrentState() is SetOriginState

    /**
     * Stores the camera animation observer.
     *
     * @param observer The animation parameters observer
     * @return The view model
     */
    fun setCameraAnimationObserver(observer: Observer<CameraAnimationParams>): IdleViewModel2 {
        this.cameraAnimationObserver = observer
        return this
    }

    /**
     * These helpers run inside the ifState lambdas and take the view model as a parameter so they
     * can read isInZone.
     */
    companion object {
        private val LOGGER: ViaLogger = ViaLogger.getLogger(IdleViewModel2::class.java)

        private fun getOutOfZoneVisibility(viewModel: IdleViewModel2, state: IdleState<*>): Int {
            return if (!viewModel.isInZone) View.VISIBLE else View.GONE
        }

        private fun getConfirmButtonText(viewModel: IdleViewModel2, castState: IdleState<*>): String {
            // Out of zone, the payload's outOfZoneText is used unless it is null or empty, in
            // which case the generic out_of_zone resource is used. In zone, the result is always
            // the confirm string. For example, an out-of-zone payload with a null outOfZoneText
            // gives the out_of_zone resource.
            if (!viewModel.isInZone) {
                val outOfZoneText: String? = castState.payload.outOfZoneText
                return if (TextUtils.isEmpty(outOfZoneText))
                    ViaRiderApplication.getInstance().localizedResources
                        .getString(R.string.out_of_zone)
                else outOfZoneText!!
            }
            return ViaRiderApplication.getInstance().localizedResources
                .getString(R.string.confirm)
        }

        private fun originButtonVisibility(viewModel: IdleViewModel2, castState: IdleState<*>): AnimatedVisibility {
            return if (viewModel.isInZone) castState.originButtonVisibility else AnimatedVisibility.GONE
        }

        private fun destinationButtonVisibility(obj: IdleState<*>): AnimatedVisibility? {
            return obj.destinationButtonVisibility
        }

        private fun idlePayload(castState: IdleState<*>): IdleStatePayload {
            return castState.payload
        }

        private fun getSetDropoffText(viewModel: IdleViewModel2, castState: IdleState<*>): String {
            // Same rule as getConfirmButtonText, but with the set-dropoff string as the in-zone
            // result.
            if (!viewModel.isInZone) {
                val outOfZoneText: String? = castState.payload.outOfZoneText
                return if (TextUtils.isEmpty(outOfZoneText))
                    ViaRiderApplication.getInstance().localizedResources
                        .getString(R.string.out_of_zone)
                else outOfZoneText!!
            }
            return ViaRiderApplication.getInstance().localizedResources
                .getString(R.string.set_dropoff)
        }

        private fun setDestinationClickableEnabled(
            viewModel: IdleViewModel2,
            state: SetDestinationState
        ): Boolean {
            // The as? check is true when the state is not the moving subtype. So a plain
            // SetDestinationState in zone gives true, and a SetOnMapDestinationMapMovingState
            // gives false.
            return viewModel.isInZone && state as? SetOnMapDestinationMapMovingState == null
        }

        private fun setOriginClickableEnabled(
            viewModel: IdleViewModel2,
            state: SetOriginState
        ): Boolean {
            // Mirrors the destination check, using the origin map-moving subtype.
            return viewModel.isInZone && state as? SetOnMapOriginMapMovingState == null
        }

        private fun dispatchAuthError(viewModel: IdleViewModel2, e: APIError?) {
            // A null error or any APIError that is not an AuthError dispatches nothing.
            if (e is AuthError) {
                viewModel.dispatchEvent(
                    AuthErrorEvent::class.java, e
                )
            }
        }
    }
}
