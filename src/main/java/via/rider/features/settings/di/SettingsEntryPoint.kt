/*
 * Hilt entry point on the singleton component that declares no accessors.
 */
package via.rider.features.settings.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface SettingsEntryPoint
