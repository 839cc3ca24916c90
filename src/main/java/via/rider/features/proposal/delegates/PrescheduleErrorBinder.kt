/*
 * Shows invalid-time errors held in a LiveData through the proposal dialog navigator while bound
 * to a lifecycle owner. One observer instance is shared, so unbind removes exactly what bind
 * registered.
 */
package via.rider.features.proposal.delegates

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import via.rider.common.LifecycleBoundDelegate
import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.frontend.error.InvalidTimeError

class PrescheduleErrorBinder(
    private val acceptPrescheduleErrorLiveData: LiveData<InvalidTimeError>,
    private val proposalDialogNavigator: ProposalDialogNavigator
) : LifecycleBoundDelegate {

    private val observer = Observer<InvalidTimeError> { error ->
        proposalDialogNavigator.showInvalidTimeError(error)
    }

    override fun bind(owner: LifecycleOwner) {
        // LiveData delivers only while the owner is at least STARTED, and sends any value it
        // already holds as soon as it is bound.
        acceptPrescheduleErrorLiveData.observe(owner, observer)
    }

    override fun unbind() {
        acceptPrescheduleErrorLiveData.removeObserver(observer)
    }
}
