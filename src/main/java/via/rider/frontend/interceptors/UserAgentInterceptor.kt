/*
 * Adds a User-Agent header on top of the base interceptor's tenant, city and rider headers by
 * overriding its addHeaders hook.
 */
package via.rider.frontend.interceptors

import android.content.Context
import okhttp3.Request
import via.rider.features.city.CityProvider
import via.rider.features.tenant.TenantIdProvider
import via.rider.frontend.network.manager.UserAgentManager
import via.rider.repository.CredentialsRepository

/**
 * The request interceptor that also names the app in the User-Agent header.
 */
class UserAgentInterceptor(
    context: Context,
    cityProvider: CityProvider,
    tenantIdProvider: TenantIdProvider,
    credentialsRepository: CredentialsRepository,
    userAgentManager: UserAgentManager
) : RequestInterceptor(context, cityProvider, tenantIdProvider, credentialsRepository, userAgentManager) {

    /**
     * header() replaces any User-Agent the caller set; the string is rebuilt on every request.
     */
    override fun addHeaders(builder: Request.Builder): Request.Builder =
        builder.header("User-Agent", userAgentManager.getUserAgent())
}
