/*
 * Builds a new UserHelpInfoRepository from the given context on every call and caches nothing.
 */
package via.rider.features.profile

import android.content.Context

import via.rider.repository.UserHelpInfoRepository

class UserHelpInfoRepositoryProvider {
    fun provideUserHelpInfoRepository(appContext: Context): UserHelpInfoRepository {
        return UserHelpInfoRepository(appContext)
    }
}
