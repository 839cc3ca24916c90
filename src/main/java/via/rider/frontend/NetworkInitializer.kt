/*
 * Builds the shared HTTP client and JSON mapper and installs them through NetworkClient.init.
 * Every call gets one 30-second timeout for connecting, reading and writing. The rider interceptor
 * is added before the logging one, so the log sees each request after the rider's headers are
 * added.
 */
package via.rider.frontend

import android.content.Context
import android.preference.PreferenceManager
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import via.rider.frontend.interceptors.RequestInterceptor
import via.rider.frontend.network.NetworkClient
import via.rider.infra.logging.ViaLogger

/**
 * Sets up the one HTTP client that every request goes through.
 */
object NetworkInitializer {

    private val logger = ViaLogger.getLogger(NetworkInitializer::class.java)

    /**
     * @param isLoggingEnabled logs each call with its answer's status
     * @param requestInterceptor adds the rider's headers to each call
     */
    @JvmStatic
    fun initNetwork(context: Context, isLoggingEnabled: Boolean, requestInterceptor: RequestInterceptor?) {
        val builder = OkHttpClient.Builder()
            .connectTimeout(RiderFrontendConsts.DEFAULT_TIMEOUT_IN_MILLIS, TimeUnit.MILLISECONDS)
            .readTimeout(RiderFrontendConsts.DEFAULT_TIMEOUT_IN_MILLIS, TimeUnit.MILLISECONDS)
            .writeTimeout(RiderFrontendConsts.DEFAULT_TIMEOUT_IN_MILLIS, TimeUnit.MILLISECONDS)
        requestInterceptor?.let { builder.addInterceptor(it) }
        if (isLoggingEnabled) {
            builder.addInterceptor { chain ->
                val request = chain.request()
                // Logging comes after proceed so the line has the status, for example "GET <url>
                // -> 200"; a call that throws is not logged.
                val response = chain.proceed(request)
                logger.debug("${request.method} ${request.url} -> ${response.code}")
                response
            }
        }
        // Unknown JSON fields are ignored when reading, and null fields are left out when writing.
        val objectMapper = ObjectMapper()
            .registerKotlinModule()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
        // The application context's default preferences are used, so the client does not keep the
        // caller's context.
        NetworkClient.init(
            NetworkClient(builder.build(), objectMapper, PreferenceManager.getDefaultSharedPreferences(context.applicationContext))
        )
    }
}
