package via.rider.features.subservices.module

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Lists the sub-service bindings on the application component.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SubservicesEntryPoint : SubServiceEntryPoint
