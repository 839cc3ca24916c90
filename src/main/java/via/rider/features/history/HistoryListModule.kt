/*
 * Builds the history list use case from injected collaborators.
 */
package via.rider.features.history

import android.app.Application
import via.rider.features.city.CityRepository
import via.rider.features.history.list.domain.HistoryListUseCase
import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil

class HistoryListModule {

    /**
     * Each call returns a new use case; nothing is cached.
     */
    fun provideHistoryListUseCase(
        application: Application,
        credentialsRepository: CredentialsRepository,
        cityRepository: CityRepository,
        clientUtil: ClientUtil,
    ): HistoryListUseCase = HistoryListUseCase(application, credentialsRepository, cityRepository, clientUtil)
}
