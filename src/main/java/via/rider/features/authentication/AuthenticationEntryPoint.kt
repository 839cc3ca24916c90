/*
 * A Hilt entry point on the singleton component through which code that is not injected can obtain
 * the app-wide AuthenticationClient.
 */
package via.rider.features.authentication

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface AuthenticationEntryPoint {
    fun getAuthenticationClient(): AuthenticationClient
}
