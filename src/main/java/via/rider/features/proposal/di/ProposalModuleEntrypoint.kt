/*
 * A Hilt entry point that exposes an ErrorStateHolder as viewModel to code that is not injected,
 * fetched from a Context via EntryPoints.get.
 */
package via.rider.features.proposal.di

import android.content.Context
import dagger.hilt.EntryPoints
import via.rider.viewmodel.ErrorStateHolder

interface ProposalModuleEntrypoint {
    val viewModel: ErrorStateHolder

    companion object {
        @JvmStatic
        fun getEntrypoint(context: Context): ProposalModuleEntrypoint {
            return EntryPoints.get(
                context,
                ProposalModuleEntrypoint::class.java
            )
        }
    }
}
