package via.rider.analytics

import com.mparticle.MPEvent

import via.sdk.consentmanager.ConsentType

/**
 * An analytics event that also carries one value, sent as the "event_value" custom flag.
 */
abstract class ParameterizedAnalyticsEvent : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    abstract fun getEventValue(): Any

    override fun toMPEvent(): MPEvent =
        MPEvent.Builder(super.toMPEvent())
            .addCustomFlag("event_value", getEventValue().toString())
            .build()
}
