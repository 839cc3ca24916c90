/*
 * Builds the analytics event for saving the wheelchair accessible vehicle setting. formatBoolean
 * turns both flags into their string values.
 */
package via.rider.analytics.logs.wav

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * The wheelchair accessible vehicle setting was saved.
 */
class WavToggleAnalyticsLog(
    isEnabled: Boolean,
    isFromSignUp: Boolean
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("is_enabled", formatBoolean(isEnabled))
        addParameter("is_from_sign_up", formatBoolean(isFromSignUp))
    }

    override fun getName(): String = "wav_toggle"
}
