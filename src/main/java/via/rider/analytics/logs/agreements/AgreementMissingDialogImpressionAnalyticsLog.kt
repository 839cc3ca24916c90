package via.rider.analytics.logs.agreements

import via.rider.analytics.AnalyticsEvent
import via.rider.analytics.enums.AccessFromScreenEnum
import via.sdk.consentmanager.ConsentType

/**
 * The dialog that asks for the agreements left unchecked; their ids are sent comma separated.
 */
class AgreementMissingDialogImpressionAnalyticsLog(
    accessFromScreen: AccessFromScreenEnum,
    missingAgreementIds: Collection<*>?
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("access_from_screen", accessFromScreen.value)
        addParameter("missing_agreement_ids", missingAgreementIds?.joinToString(",") ?: "null")
    }

    override fun getName(): String = "agreement_missing_dialog_impression"
}
