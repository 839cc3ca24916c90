/*
 * Builds the proposal screen's bottom sheet from a ViewStub and rebuilds its contents on every
 * trip-state change. Each state first goes to the proposal and preschedule view models held by the
 * state machine. The sheet is visible only in proposal states. showProposals clears the container
 * and shows one thing, checked in this order: the timeslot picker in the timeslots state, the
 * booking confirmation if there is one, or the proposal rows (with the schedule button first in
 * the two list states). Taps on rows, the schedule button and the set-time button go back to the
 * view models.
 */
package via.rider.features.proposal.ui

import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import isleofman.rider.R
import java.text.DateFormatSymbols
import java.util.Date
import java.util.Locale
import via.rider.adapters.RepeatOptionAdapter
import via.rider.components.timepicker.timeslots.DayOfWeek
import via.rider.components.timepicker.timeslots.DayOfWeekAdapter
import via.rider.components.timepicker.timeslots.DaysSelectionCallback
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.components.timepicker.timeslots.WheelTimePicker
import via.rider.databinding.PrescheduleProposalBindingBase
import via.rider.databinding.RecurringRideDaysLayoutBinding
import via.rider.features.proposal.di.ProposalActivityEntrypoint
import via.rider.features.proposal.mapper.ScheduleProposalMapper
import via.rider.frontend.entity.ride.recurring.RecurringOption
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.repository.RideScheduleRepository
import via.rider.repository.repository.RepositoriesContainer
import via.rider.util.DateFormatter
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.ProposalsListState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleProposalsListState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleTimeslotsState
import via.rider.viewmodel.PrescheduleViewModel
import via.rider.viewmodel.ProposalViewModel
import via.statemachine.State

/**
 * The proposal screen's bottom part under the map (preschedule_proposal): the proposals to choose
 * from with their times and prices, the confirm button, and the booked ride's confirmation. It
 * shows while the trip is in a proposal state.
 */
class ProposalsBottomView(private val activity: FragmentActivity, stub: ViewStub) {

    /**
     * The shared trip state machine; its current state decides both visibility and what gets
     * drawn.
     */
    private val stateMachine = TripStateMachine.getInstance()
    /**
     * The view models' LiveData for this activity. Their values may be null, and then the matching
     * steps are skipped.
     */
    private val proposalLiveData = stateMachine.getViewModelLiveData(activity, ProposalViewModel::class.java)
    private val prescheduleLiveData = stateMachine.getViewModelLiveData(activity, PrescheduleViewModel::class.java)
    private val binding: PrescheduleProposalBindingBase
    /**
     * Maps the stored ride schedule to the schedule button's icon, text and enabled state.
     */
    private val scheduleMapper = ScheduleProposalMapper(activity.resources,
        RepositoriesContainer.getInstance().featureToggleRepository, PreschedulingTimeslotsRepository.getInstance())

    init {
        // The layout has to be set before inflate(), which replaces the stub with that layout.
        stub.layoutResource = R.layout.preschedule_proposal
        // bind gives null for a layout without data binding; the !! turns that into an exception
        // during construction.
        binding = DataBindingUtil.bind(stub.inflate())!!
        // With a lifecycle owner set, the layout's LiveData expressions update as the values
        // change.
        binding.lifecycleOwner = activity
        binding.setProposal(proposalLiveData)
        binding.setPreschedule(prescheduleLiveData)
        // Registered only after the binding is fully set up, because every state handler uses it.
        stateMachine.observe(activity) { state -> onTripState(state) }
    }

    private fun onTripState(state: State<*>?) {
        // The view models see the new state before the views are rebuilt from them.
        proposalLiveData.value?.onTripState(state)
        prescheduleLiveData.value?.onTripState(state)
        // Hidden with GONE outside proposal states, but the contents are still rebuilt on every
        // state.
        binding.root.visibility = if (state is ProposalState<*>) View.VISIBLE else View.GONE
        showProposals()
    }

    private fun showProposals() {
        // Without a proposal view model nothing is redrawn, and the previous content stays.
        val proposal = proposalLiveData.value ?: return
        val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        // Every build starts from an empty container, which drops the old rows and their
        // listeners.
        binding.frameContainer.removeAllViews()
        binding.frameContainer.addView(list)
        val state = stateMachine.state
        // In the timeslots state, the picker replaces everything else.
        if (state is PrescheduleTimeslotsState) {
            showTimeslots(list, state)
            return
        }
        val confirmation = prescheduleLiveData.value?.getConfirmationMessage()
        // Once the preschedule view model has a confirmation message, only that message is shown.
        if (confirmation != null) {
            list.addView(row(confirmation))
            return
        }
        // The schedule button is offered only in the two list states.
        if (state is ProposalsListState || state is PrescheduleProposalsListState) {
            list.addView(scheduleButton())
        }
        // Asking for the proposals chooses the first until the rider picks another.
        val proposals = proposal.getProposals()
        val selected = proposal.getSelectedProposal()
        // zip pairs proposals and options by position and stops at the shorter list, so 3
        // proposals and 2 options give 2 rows.
        proposals.zip(proposal.getProposalOptions()).forEachIndexed { index, (container, option) ->
            val text = listOfNotNull(container.rideCategoryLabel, option.duration, option.price).joinToString("  ")
            list.addView(row(text).apply {
                // The highlight depends on the container equal to the selected proposal.
                isSelected = container == selected
                if (isSelected) setBackgroundColor(ContextCompat.getColor(activity, R.color.color_grey60))
                setOnClickListener {
                    // The chosen proposal, tapped again, tells how its price is made up.
                    if (isSelected && option.supportPriceBreakdown) {
                        // The breakdown comes back through the callback and is shown by the
                        // activity's navigator.
                        proposal.requestPriceBreakdown(container) {
                            ProposalActivityEntrypoint.getEntrypoint(activity).navigator.showPriceBreakdown(it)
                        }
                    }
                    // The tapped index becomes the selection, and the list is rebuilt to move the
                    // highlight.
                    proposal.selectProposal(index)
                    showProposals()
                }
            })
        }
    }

    /** The proposal's schedule button: now, or the chosen day and time; it opens the timeslots. */
    private fun scheduleButton(): TextView {
        // Reflects the schedule stored in RideScheduleRepository at the moment the list is built.
        val button = scheduleMapper.toProposalButton(RideScheduleRepository.getInstance().rideSchedule)
        // When the chosen day and time are set, they replace the button's text.
        return row(button.dayAndTime ?: button.text).apply {
            setCompoundDrawablesRelativeWithIntrinsicBounds(button.iconRes, 0, 0, 0)
            isEnabled = button.isEnabled
            // The tap is only forwarded to the preschedule view model; nothing changes here.
            setOnClickListener { prescheduleLiveData.value?.onScheduleButtonClick() }
        }
    }

    /** The timeslots answered for the trip on a time wheel, how the ride repeats, and the button that sets the chosen one. */
    private fun showTimeslots(list: LinearLayout, state: PrescheduleTimeslotsState) {
        // Header row; its text changes to the day of the slot the rider selects.
        val day = row(activity.getString(R.string.scheduler_header))
        val picker = WheelTimePicker(activity, null)
        picker.setScheduleListener(object : DaysSelectionCallback {
            override fun onScheduleSelected(schedule: RideSchedule?) {
                // A schedule without a start time leaves the header unchanged.
                schedule?.startTime?.let { day.text = DateFormatter.getDayFormat().format(it) }
            }

            // Resetting the days leaves the header unchanged.
            override fun onDaysReset() {
            }
        })
        // Merges the opening times of every timeslot answer, removes duplicates, sorts them and
        // converts seconds to Dates; [120, 60] and [60] give Dates at 60 s and 120 s.
        val slots = state.payload.timeslotsResponses.values.flatMap { it.timeslotOpeningTs.orEmpty() }
            .distinct().sorted().map { Date(it * 1000) }
        picker.loadItemsAsync(slots, 0L, null, 0L)
        list.addView(day)
        // The wheel is 200 dp high; pixels are dp times density, so 200 × 2.0 gives 400 px.
        list.addView(picker, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            (200 * activity.resources.displayMetrics.density).toInt()))
        // Once, or every week on the weekdays the rider picks; their English names go to the server.
        val days = RecurringRideDaysLayoutBinding.inflate(activity.layoutInflater, list, false)
        // The cast expects the inflated layout to have a DayOfWeekAdapter on this list.
        val dayAdapter = days.rvRecurringRideDays.adapter as DayOfWeekAdapter
        // DateFormatSymbols' weekday arrays use Calendar's numbering, so 1 is Sunday and 7 is
        // Saturday.
        val names = DateFormatSymbols.getInstance(Locale.ENGLISH)
        // Short names are shown, and full names become the content descriptions.
        dayAdapter.setDays((1..7).map { DayOfWeek(it, names.shortWeekdays[it], contentDescription = names.weekdays[it]) })
        days.tvTitle.setText(R.string.scheduler_repeat_days_title)
        // The days stay hidden until the rider picks the repeat-on-days option.
        days.root.visibility = View.GONE
        // Local to this build of the picker, so it goes back to once whenever the list is rebuilt.
        var repeat = RecurringType.OT
        val options = listOf(RecurringOption(RecurringType.OT, activity.getString(R.string.scheduler_repeat_once)),
            RecurringOption(RecurringType.D, activity.getString(R.string.scheduler_repeat_on_days)))
        list.addView(RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = RepeatOptionAdapter(options, { option ->
                repeat = option.type ?: RecurringType.OT
                days.root.visibility = if (repeat == RecurringType.OT) View.GONE else View.VISIBLE
            }, repeat, null)
        })
        list.addView(days.root)
        list.addView(row(activity.getString(R.string.set_pickup_time)).apply {
            setOnClickListener {
                // With no selected start time the tap does nothing. The slot is matched back to
                // its answer in seconds, time / 1000, so 60000 ms matches an answer that lists 60.
                // With no match, the stored method becomes null.
                picker.selectedStartTime?.let {
                    // The picked slot's timeslot method is that of the answer which offers the slot.
                    PreschedulingTimeslotsRepository.getInstance().selectedTimeslotMethod = state.payload.timeslotsResponses.entries
                        .firstOrNull { (_, response) -> response.timeslotOpeningTs.orEmpty().contains(it.time / 1000) }?.key
                    // Reports the slot's start, end, format and last available slot, together with
                    // the repeat choice and weekdays selected at the time of the tap.
                    prescheduleLiveData.value?.onTimeslotSet(it, picker.selectedEndTime, picker.timeslotFormatType,
                        repeat, dayAdapter.selectedDays, picker.lastAvailableTimeSlot)
                }
            }
        })
    }

    private fun row(text: String): TextView = TextView(activity).apply {
        this.text = text
        // 16 dp on every side, for example 32 px at density 2.0.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }
}
