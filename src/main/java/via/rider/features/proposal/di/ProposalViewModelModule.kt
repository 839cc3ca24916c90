/*
 * Supplies a new ErrorStateHolder on every call to provideViewModel.
 */
package via.rider.features.proposal.di

import via.rider.viewmodel.ErrorStateHolder

class ProposalViewModelModule {

    fun provideViewModel(): ErrorStateHolder {
        return ErrorStateHolder()
    }
}
