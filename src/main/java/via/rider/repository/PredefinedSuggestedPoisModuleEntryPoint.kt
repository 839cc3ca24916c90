/*
 * A Hilt entry point on the singleton component, declaring no accessor methods.
 */
package via.rider.repository

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@EntryPoint
interface PredefinedSuggestedPoisModuleEntryPoint
