/*
 * Analytics event "passenger_count_changed", tied to the analytics consent type. It carries where
 * the passenger count changed and the count before and after.
 */
package via.rider.features.extra_passengers.analytics

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * The rider changed the passenger count, from fromPassengers to toPassengers.
 */
class PassengerCountChangedTracker(
    source: PassengerCountChangedSource,
    fromPassengers: String,
    toPassengers: String,
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    /**
     * Parameters are set once at construction, so every track call sends the same values.
     */
    init {
        addParameter("source", source.value)
        addParameter("from_passengers", fromPassengers)
        addParameter("to_passengers", toPassengers)
    }

    override fun getName(): String = "passenger_count_changed"

    fun track() {
        send()
    }
}
