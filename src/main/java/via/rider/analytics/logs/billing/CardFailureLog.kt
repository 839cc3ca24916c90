/*
 * Builds the "card_failure" event as an mParticle Transaction under analytics consent. It records
 * the card, the result string, the persona type and two numeric ids.
 */
package via.rider.analytics.logs.billing

import com.mparticle.MParticle

import via.rider.analytics.AnalyticsEvent
import via.rider.frontend.entity.person.PersonaInfo
import via.sdk.consentmanager.ConsentType

/**
 * Making a card the profile's default failed.
 */
class CardFailureLog(
    lastFourDigits: String?,
    isCommuterBenefit: Boolean,
    cardName: String?,
    result: String,
    personaInfo: PersonaInfo?,
    profileId: Long,
    lastCardId: Long
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("last_four_digits", lastFourDigits ?: "null")
        addParameter("is_commuter_benefit", formatBoolean(isCommuterBenefit))
        addParameter("card_name", cardName ?: "null")
        addParameter("result", result)
        // Two optional steps: a null persona or a null persona type both give "null", and
        // otherwise the type's toString is sent.
        addParameter("persona_type", personaInfo?.personaType?.toString() ?: "null")
        // The ids are Longs, so they always go out as decimal strings and never as "null", e.g. 42
        // gives "42".
        addParameter("profile_id", profileId.toString())
        addParameter("last_card_id", lastCardId.toString())
    }

    override fun getName(): String = "card_failure"

    override fun getType(): String = MParticle.EventType.Transaction.toString()
}
