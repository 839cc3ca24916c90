package via.rider.features.proposal.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Lists the proposal module's bindings on the application component.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ProposalEntryPoint : ProposalModuleEntrypoint
