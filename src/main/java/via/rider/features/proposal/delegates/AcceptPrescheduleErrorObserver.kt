/*
 * Passes each error emitted by the preschedule-accept LiveData to the dialog navigator, which
 * shows it. startObserving attaches the observer for the owner's lifecycle and stopObserving
 * detaches it, so the two calls are meant to be paired.
 */
package via.rider.features.proposal.delegates

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import via.rider.common.LifecycleBoundDelegate
import via.rider.features.dialog.ProposalDialogNavigator

class AcceptPrescheduleErrorObserver(
    private val acceptPrescheduleErrorLiveData: LiveData<Exception>,
    private val proposalDialogNavigator: ProposalDialogNavigator
) : LifecycleBoundDelegate {

    /**
     * Kept as one field instance so removeObserver matches the exact object passed to observe.
     */
    private val observer = Observer<Exception> {
        proposalDialogNavigator.showAcceptPrescheduleError(it)
    }

    override fun startObserving(owner: LifecycleOwner) {
        acceptPrescheduleErrorLiveData.observe(owner, observer)
    }

    override fun stopObserving() {
        acceptPrescheduleErrorLiveData.removeObserver(observer)
    }

}
