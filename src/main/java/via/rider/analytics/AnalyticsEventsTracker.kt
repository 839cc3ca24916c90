package via.rider.analytics

import com.mparticle.MParticle

/**
 * Logs events to mParticle. Nothing is logged while mParticle is not started.
 */
class AnalyticsEventsTracker {

    fun track(event: AnalyticsEvent) {
        MParticle.getInstance()?.logEvent(event.toMPEvent())
    }
}
