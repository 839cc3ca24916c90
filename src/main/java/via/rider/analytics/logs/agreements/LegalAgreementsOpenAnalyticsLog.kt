package via.rider.analytics.logs.agreements

/**
 * The privacy policy was opened.
 */
class LegalAgreementsOpenAnalyticsLog(entryPoint: EntryPoint) : BaseLegalAgreementsAnalyticsLog(entryPoint) {

    override fun getName(): String = "legal_agreements_open"
}
