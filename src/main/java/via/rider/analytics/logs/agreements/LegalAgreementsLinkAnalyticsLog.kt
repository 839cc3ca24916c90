package via.rider.analytics.logs.agreements

/**
 * The terms of use link was clicked.
 */
class LegalAgreementsLinkAnalyticsLog(entryPoint: EntryPoint) : BaseLegalAgreementsAnalyticsLog(entryPoint) {

    override fun getName(): String = "legal_agreements_link_click"
}
