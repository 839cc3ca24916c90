package via.rider.analytics

import com.mparticle.MPEvent
import com.mparticle.MParticle

import via.rider.ViaRiderApplication
import via.sdk.consentmanager.ConsentType

/**
 * An analytics event with its name, mParticle event type and parameters. It is sent only when the
 * rider's consent covers every one of its consent types.
 */
abstract class AnalyticsEvent(internal val consentTypes: Collection<ConsentType>) {

    protected val parameters: MutableMap<String, String> = HashMap()

    abstract fun getName(): String

    open fun getType(): String = MParticle.EventType.Navigation.toString()

    protected fun addParameter(key: String, value: String?) {
        parameters[key] = value.orEmpty()
    }

    protected fun formatBoolean(value: Boolean): String = value.toString()

    fun send() {
        AnalyticsTracker.getInstance(ViaRiderApplication.getInstance()).trackAnalyticsLog(this)
    }

    internal open fun toMPEvent(): MPEvent =
        MPEvent.Builder(getName(), MParticle.EventType.valueOf(getType()))
            .customAttributes(HashMap(parameters))
            .build()
}
