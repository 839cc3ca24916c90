/*
 * Declares an empty Hilt entry point installed in the singleton component.
 */
package via.rider.account.use_case

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface AccountUseCaseEntryPoint
