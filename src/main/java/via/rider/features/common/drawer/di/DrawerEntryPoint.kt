package via.rider.features.common.drawer.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The application component's drawer entry point; through it DrawerRouterEntryPoint finds the
 * router.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface DrawerEntryPoint : DrawerRouterEntryPoint
