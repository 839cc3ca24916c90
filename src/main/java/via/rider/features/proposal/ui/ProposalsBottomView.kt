package via.rider.features.proposal.ui

import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import isleofman.rider.R
import via.rider.databinding.PrescheduleProposalBindingBase
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.viewmodel.PrescheduleViewModel
import via.rider.viewmodel.ProposalViewModel
import via.statemachine.State

/**
 * The proposal screen's bottom part under the map (preschedule_proposal): the proposals to choose
 * from with their times and prices, the confirm button, and the booked ride's confirmation. It
 * shows while the trip is in a proposal state.
 */
class ProposalsBottomView(private val activity: FragmentActivity, stub: ViewStub) {

    private val stateMachine = TripStateMachine.getInstance()
    private val proposalLiveData = stateMachine.getViewModelLiveData(activity, ProposalViewModel::class.java)
    private val prescheduleLiveData = stateMachine.getViewModelLiveData(activity, PrescheduleViewModel::class.java)
    private val binding: PrescheduleProposalBindingBase

    init {
        stub.layoutResource = R.layout.preschedule_proposal
        binding = DataBindingUtil.bind(stub.inflate())!!
        binding.lifecycleOwner = activity
        binding.setProposal(proposalLiveData)
        binding.setPreschedule(prescheduleLiveData)
        stateMachine.observe(activity) { state -> onTripState(state) }
    }

    private fun onTripState(state: State<*>?) {
        proposalLiveData.value?.onTripState(state)
        prescheduleLiveData.value?.onTripState(state)
        binding.root.visibility = if (state is ProposalState<*>) View.VISIBLE else View.GONE
        showProposals()
    }

    private fun showProposals() {
        val proposal = proposalLiveData.value ?: return
        val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        binding.frameContainer.removeAllViews()
        binding.frameContainer.addView(list)
        val confirmation = prescheduleLiveData.value?.getConfirmationMessage()
        if (confirmation != null) {
            list.addView(row(confirmation))
            return
        }
        val selected = proposal.getSelectedProposal()
        proposal.getProposals().zip(proposal.getProposalOptions()).forEachIndexed { index, (container, option) ->
            val text = listOfNotNull(container.rideCategoryLabel, option.duration, option.price).joinToString("  ")
            list.addView(row(text).apply {
                isSelected = container == selected
                if (isSelected) setBackgroundColor(ContextCompat.getColor(activity, R.color.color_grey60))
                setOnClickListener {
                    proposal.selectProposal(index)
                    showProposals()
                }
            })
        }
    }

    private fun row(text: String): TextView = TextView(activity).apply {
        this.text = text
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }
}
