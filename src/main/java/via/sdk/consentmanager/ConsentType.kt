package via.sdk.consentmanager

/**
 * The kinds of data use a rider can consent to.
 */
enum class ConsentType {
    OPERATIONAL,
    ANALYTICS,
    MARKETING
}
