/*
 * Stamps each outgoing OkHttp request with tenant and city headers and, when stored credentials
 * exist, with the rider id and auth token. All of these are read anew for each request. Subclasses
 * add further headers through addHeaders, which runs after these and before the request goes down
 * the chain.
 */
package via.rider.frontend.interceptors

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response
import via.rider.features.city.CityProvider
import via.rider.features.tenant.TenantIdProvider
import via.rider.frontend.network.manager.UserAgentManager
import via.rider.repository.CredentialsRepository

/**
 * Adds the tenant, the current city and, once the rider is logged in, the rider's id and auth
 * token to every call.
 */
open class RequestInterceptor(
    protected val context: Context,
    private val cityProvider: CityProvider,
    private val tenantIdProvider: TenantIdProvider,
    private val credentialsRepository: CredentialsRepository,
    protected val userAgentManager: UserAgentManager
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .header(HEADER_TENANT_ID, tenantIdProvider.getTenantId())
            .header(HEADER_CITY_ID, cityProvider.getCityId().toString())
        val credentials = credentialsRepository.getCredentials()
        if (credentials.isPresent) {
            builder.header(HEADER_RIDER_ID, credentials.get().id.toString())
            // A null token drops only the token header; the rider id is still sent.
            credentials.get().authToken?.let { builder.header(HEADER_AUTH_TOKEN, it.toString()) }
        }
        return chain.proceed(addHeaders(builder).build())
    }

    /**
     * Hook for subclasses; the base version adds nothing and returns the same builder.
     */
    protected open fun addHeaders(builder: okhttp3.Request.Builder): okhttp3.Request.Builder = builder

    companion object {
        const val HEADER_TENANT_ID = "X-Tenant-Id"
        const val HEADER_CITY_ID = "X-City-Id"
        const val HEADER_RIDER_ID = "X-Rider-Id"
        const val HEADER_AUTH_TOKEN = "X-Auth-Token"
    }
}
