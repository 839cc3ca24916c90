/*
 * Lets code that Hilt does not inject obtain the ApiClient from the singleton component.
 */
package via.rider.frontend.network

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface NetworkEntryPoint {
    fun getApiClient(): ApiClient
}
