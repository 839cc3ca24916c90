/*
 * A Hilt entry point that exposes the proposal dialog navigator to code that is not injected,
 * looked up from a Context through EntryPoints.get.
 */
package via.rider.features.proposal.di

import android.content.Context
import dagger.hilt.EntryPoints
import via.rider.features.dialog.ProposalDialogNavigator

interface ProposalActivityEntrypoint {
    val navigator: ProposalDialogNavigator

    companion object {
        @JvmStatic
        fun getEntrypoint(context: Context): ProposalActivityEntrypoint {
            return EntryPoints.get(
                context,
                ProposalActivityEntrypoint::class.java
            )
        }
    }
}
