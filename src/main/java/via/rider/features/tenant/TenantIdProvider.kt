package via.rider.features.tenant

/**
 * Gives the tenant the app serves, which every server call names.
 */
interface TenantIdProvider {
    fun getTenantId(): String
}
