/*
 * Draws the manual pickup or dropoff location sheet from the trip state machine's current idle
 * state, and sends the rider's choices back to it as events. updateUi reads the state from the
 * view model and picks one of four screens. The two inactive states show a fixed apology with
 * close and got-it buttons. The two show-selection states list the whitelist locations through
 * ManualSelectionAdapter. Tapping a location dispatches that side's whitelist-selected event with
 * the item as payload. Either close button dispatches a close event that carries the polygon for
 * that side. All data comes from the state payload, and the view stores no state of its own.
 */
package via.rider.components.components.manualselection

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData

import isleofman.rider.R

import via.rider.databinding.ManualSelectionLayoutBinding
import via.rider.frontend.entity.location.ManualSelectionWhitelistType
import via.rider.frontend.entity.ride.ManualSelectionItem
import via.rider.infra.logging.ViaLogger
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.ClickDestinationWhitelistSelectedEvent
import via.rider.statemachine.events.idle.ClickManualSelectionDestinationListDialogCloseButtonEvent
import via.rider.statemachine.events.idle.ClickManualSelectionOriginListDialogCloseButtonEvent
import via.rider.statemachine.events.idle.ClickOriginWhitelistSelectedEvent
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.ManualSelectionInactiveDestinationState
import via.rider.statemachine.states.idle.ManualSelectionInactiveOriginState
import via.rider.statemachine.states.idle.ShowManualSelectionDestinationState
import via.rider.statemachine.states.idle.ShowManualSelectionOriginState
import via.rider.viewmodel.AddressesViewModel
import via.smvvm.BaseView
import via.statemachine.Event

@StabilityInferred(parameters = 0)
class ManualSelectionView : BaseView<ManualSelectionLayoutBinding, AddressesViewModel> {

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    companion object {
        private val logger = ViaLogger.getLogger(ManualSelectionView::class.java)
    }

    /**
     * Measures the main content at this view's exact current width, with its current height as an
     * upper limit, and returns the height the content needs. If the view has not been laid out
     * yet, both width and height are 0.
     */
    fun getBottomSheetPeekHeight(): Int {
        val view = binding.manualSelectionMain
        val spec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
        view.measure(spec, heightSpec)
        return view.measuredHeight
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.manual_selection_layout
    }

    override fun bindViewModel(addressesViewModel: MutableLiveData<AddressesViewModel>) {
        binding.setViewModel(addressesViewModel)
    }

    /**
     * A null type leaves the header text as it was.
     */
    private fun setHeaderForType(type: ManualSelectionWhitelistType?) {
        when (type) {
            ManualSelectionWhitelistType.PICKUP ->
                binding.tvHeader.setText(R.string.please_select_pickup_location)

            ManualSelectionWhitelistType.DROPOFF ->
                binding.tvHeader.setText(R.string.please_select_dropoff_location)
            else -> {}
        }
    }

    /**
     * The first matching state wins. If the current state matches none of the four, nothing on
     * screen changes.
     */
    fun updateUi() {
        val currentState = viewModel.getCurrentState()
        if (viewModel.isInState(ManualSelectionInactiveOriginState::class.java)) {
            val state = currentState as ManualSelectionInactiveOriginState
            showInactiveState(ManualSelectionWhitelistType.PICKUP, state.payload)
        } else if (viewModel.isInState(ManualSelectionInactiveDestinationState::class.java)) {
            val state = currentState as ManualSelectionInactiveDestinationState
            showInactiveState(ManualSelectionWhitelistType.DROPOFF, state.payload)
        } else if (viewModel.isInState(ShowManualSelectionOriginState::class.java)) {
            val state = currentState as ShowManualSelectionOriginState
            showActiveState(ManualSelectionWhitelistType.PICKUP, state.payload)
        } else if (viewModel.isInState(ShowManualSelectionDestinationState::class.java)) {
            val state = currentState as ShowManualSelectionDestinationState
            showActiveState(ManualSelectionWhitelistType.DROPOFF, state.payload)
        }
    }

    /**
     * Calls hide and reset on the payload's inactive-dialog details. It then shows the fixed
     * apology texts, hides the title and the location list, and wires both close and got-it to the
     * same close event.
     */
    private fun showInactiveState(type: ManualSelectionWhitelistType, payload: IdleStatePayload) {
        payload.manualSelectionInactiveDialogDetails.hide()
        payload.manualSelectionInactiveDialogDetails.reset()
        bindCloseButton(type, payload, binding.btnClose)
        bindCloseButton(type, payload, binding.btnGotIt)
        binding.btnClose.contentDescription = resources.getString(R.string.talkback_close_manual_selection_section)
        binding.tvTitle.visibility = View.GONE
        binding.tvSubtitle.setText(R.string.sorry_title)
        binding.tvHeader.setText(R.string.airport_service_inactive_default_header_single_line)
        binding.tvDescription.setText(R.string.airport_service_default_body_single_line)
        binding.tvDescription.visibility = View.VISIBLE
        binding.rvManualSelections.visibility = View.GONE
    }

    private fun showActiveState(type: ManualSelectionWhitelistType, payload: IdleStatePayload) {
        // The polygon the rider is choosing within: the manually selected origin for pickup, or
        // the destination polygon for dropoff. It may be null.
        val selectedPolygon = when (type) {
            ManualSelectionWhitelistType.PICKUP -> payload.originManuallySelectedPolygon
            ManualSelectionWhitelistType.DROPOFF -> payload.destinationSelectedPolygon
        }
        // Null when there is no whitelist response, and handled below the same way as an empty
        // list.
        val manualSelectionItems = payload.whitelistResponsePayload?.locations
        bindCloseButton(type, payload, binding.btnClose)
        // The same binding may have shown got-it during an earlier inactive render, so it is
        // hidden here.
        binding.btnGotIt.visibility = View.GONE

        // With no polygon, the title, subtitle and close description keep whatever an earlier
        // render set.
        selectedPolygon?.let {
            // Airport polygons get an airport title and terminal-specific talkback text; other
            // polygons hide the title.
            if (selectedPolygon.isAirport) {
                binding.tvTitle.setText(R.string.airport)
                binding.tvTitle.visibility = View.VISIBLE
                binding.btnClose.contentDescription =
                    resources.getString(R.string.talkback_close_terminal_selection_section)
            } else {
                binding.tvTitle.visibility = View.GONE
                binding.btnClose.contentDescription =
                    resources.getString(R.string.talkback_close_manual_selection_section)
            }
            binding.tvSubtitle.text = selectedPolygon.label
        }
        // The description is only used by the inactive screen, so it is hidden here.
        binding.tvDescription.visibility = View.GONE

        // This runs after the active texts are set, so the header matches the pickup or dropoff
        // side.
        setHeaderForType(type)

        if (manualSelectionItems.isNullOrEmpty()) {
            binding.rvManualSelections.visibility = View.GONE
        } else {
            binding.rvManualSelections.visibility = View.VISIBLE
            // A new adapter is built on every render, so its in-zone flag and items always match
            // the current payload. When isInZone is false, the list is still shown but its rows
            // are disabled.
            val adapter = ManualSelectionAdapter(payload.isInZone)
            adapter.setItems(manualSelectionItems)
            binding.rvManualSelections.adapter = adapter
            // Attaching the listener after the adapter loses no clicks, because rows only call it
            // when tapped.
            adapter.setListener(object : OnManualSelectionItemSelectedListener {
                override fun onItemSelected(item: ManualSelectionItem) {
                    dispatchWhitelistSelection(item, type)
                }
            })
        }
    }

    /**
     * The event class alone tells the state machine which side was chosen, and the chosen item
     * goes as the payload.
     */
    fun dispatchWhitelistSelection(
        selection: ManualSelectionItem,
        type: ManualSelectionWhitelistType
    ) {
        val eventClass = when (type) {
            ManualSelectionWhitelistType.PICKUP -> {
                ClickOriginWhitelistSelectedEvent::class.java
            }
            ManualSelectionWhitelistType.DROPOFF -> {
                ClickDestinationWhitelistSelectedEvent::class.java
            }
        }

        TripStateMachine.getStateMachine()
            .dispatch(Event.Builder(eventClass).setPayload(selection))
    }

    private fun bindCloseButton(
        type: ManualSelectionWhitelistType, payload: IdleStatePayload, closeButton: View
    ) {
        closeButton.visibility = View.VISIBLE
        // Captures the type and payload from this render. A later render replaces the listener
        // with new values.
        closeButton.setOnClickListener { dispatchCloseEvent(type, payload, it) }
    }

    /**
     * The payload is the polygon for the side being closed and may be null. The clicked view is
     * not used.
     */
    private fun dispatchCloseEvent(
        type: ManualSelectionWhitelistType, payload: IdleStatePayload, view: View
    ) {
        when (type) {
            ManualSelectionWhitelistType.PICKUP -> {
                TripStateMachine.getStateMachine().dispatch(
                    Event.Builder(ClickManualSelectionOriginListDialogCloseButtonEvent::class.java)
                        .setPayload(payload.originManuallySelectedPolygon)
                )
            }
            ManualSelectionWhitelistType.DROPOFF -> {
                TripStateMachine.getStateMachine().dispatch(
                    Event.Builder(ClickManualSelectionDestinationListDialogCloseButtonEvent::class.java)
                        .setPayload(payload.destinationSelectedPolygon)
                )
            }
        }
    }

}
