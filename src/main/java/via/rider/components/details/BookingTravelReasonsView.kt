/*
 * Shows the booking details step, where a rider picks a travel reason from a wheel picker and
 * types optional pickup and dropoff notes, each in its own collapsible section. loadData or
 * loadDataWithTimeslots resets both sections and asks the superclass for data; when that observer
 * fires, updateSectionVisibility decides which sections show and, with the travel reason toggle
 * on, starts observing the activity-scoped view model for progress, reasons and errors. Picker
 * choices and typed notes are written to TravelReasonRepository and NotesRepository, and each
 * change is reported to the next button observer. Without error handlers, responses and errors are
 * dispatched to the TripStateMachine; with them, errors go to the callback instead. A tap on a
 * section title while the keyboard is up is held until a keyboard listener reports the keyboard
 * hidden.
 */
package via.rider.components.details

import android.animation.LayoutTransition
import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.mparticle.MParticle
import isleofman.rider.R
import java.util.Collections
import via.rider.activities.BaseMapActivity
import via.rider.components.CheckableImageView
import via.rider.components.CustomTypefaceSpan
import via.rider.components.booking.DisplayStatus
import via.rider.components.tracking.BookingFlowTrackingHeaderView
import via.rider.components.tracking.BookingFlowTrackingStep
import via.rider.databinding.BookingTravelReasonBinding
import via.rider.features.splash.usecase.entry_points.FeatureToggleEntryPoint
import via.rider.frontend.entity.ride.TravelReasonDetails
import via.rider.frontend.response.TravelReasonResponse
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.AccessibilityUtils
import via.rider.infra.utils.ActivityUtil
import via.rider.infra.utils.KeyboardUtils
import via.rider.repository.NotesRepository
import via.rider.repository.TravelReasonRepository
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.proposal.preschedule.PrescheduleTravelReasonResponseEvent
import via.rider.statemachine.events.proposal.preschedule.error.TravelReasonErrorEvent
import via.rider.util.CurrencyFormatter
import via.rider.util.KeyboardUtils2
import via.rider.util.TypefaceUtils
import via.statemachine.Event

class BookingTravelReasonsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DisplayStatus(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Receives the value of shouldShowTravelReasonPrompt, or true straight after a picker
     * selection; null until setEnableNextButtonObserver is called.
     */
    private var nextButtonObserver: Observer<Boolean>? = null
    /**
     * Notified after anything that can change this view's height: progress swaps, section toggles
     * and section visibility updates.
     */
    private var viewHeightchangeObserver: Observer<Unit>? = null
    /**
     * Both callbacks default to no-ops and are replaced together by setErrorHandlers.
     */
    private var onErrorCallback: (Exception) -> Unit = {}
    private var onBackPressed: () -> Unit = {}
    /**
     * Switches the view between two modes: false routes responses and errors to the
     * TripStateMachine, true routes errors to onErrorCallback and gives the header a back button
     * that calls onBackPressed.
     */
    private var hasErrorCallbacks = false
    /**
     * Obtained from a ViewModelProvider on the hosting FragmentActivity, so every view in the same
     * activity shares one instance; the context must be a FragmentActivity or the cast in init
     * throws.
     */
    private var viewModel: BookingDetailsViewModel
    private var binding: BookingTravelReasonBinding
    /**
     * The selected reason, or null when nothing is chosen yet; reset() sets it back to null and
     * shouldShowTravelReasonPrompt depends on it.
     */
    private var travelReason: TravelReasonDetails? = null
    /**
     * Set only when a click is deferred because the keyboard is up; the keyboard listener acts
     * only while both this is true and pendingView is non-null.
     */
    private var ignoreNextFocus = false

    // Section title clicked while the keyboard was visible, handled once the keyboard is hidden
    private var pendingView: View? = null

    //region INIT
    init {
        // Inflation must come first, because setupListeners and every later method read views
        // through binding.
        binding = BookingTravelReasonBinding.inflate(LayoutInflater.from(context), this, true)
        viewModel = ViewModelProvider(getContext() as FragmentActivity).get(BookingDetailsViewModel::class.java)
        setupListeners()
        // Registers the keyboard listener on this view; setActivityForErrorDialog adds the same
        // kind of listener on the activity too.
        KeyboardUtils2.addListener(this, getFocusChangeListener())
    }
    //endregion

    private val errorObserver: Observer<Exception>
        get() = object : Observer<Exception> {
            override fun onChanged(e: Exception) {
                LOGGER.error("Failed to get travel reasons response", e)
                // Hides both the title row and the content of the travel reason section, so after
                // a failed load the rider sees only the notes section.
                binding.vBookingDetailsTravelReasonTitle.rlTravelReasonTitle.visibility = View.GONE
                binding.vBookingDetailsTravelReasonContent.llTravelReasonContent.visibility = View.GONE
                if (hasErrorCallbacks) {
                    onErrorCallback.invoke(e)
                } else {
                    // No error callbacks - report the error to the trip state machine
                    val tripStateMachine = TripStateMachine.getInstance()

                    // The exception travels as the event payload, so the state machine can inspect
                    // the failure.
                    tripStateMachine.dispatch(Event.Builder(TravelReasonErrorEvent::class.java)
                            .setPayload(e))
                }
            }
        }

    private val progressObserver: Observer<Boolean>
        get() = object : Observer<Boolean> {
            override fun onChanged(isShowing: Boolean) {
                // Called on the outer view explicitly, because this inside the anonymous object
                // refers to the observer.
                this@BookingTravelReasonsView.showProgress(isShowing)
            }
        }

    private val responseObserver: Observer<TravelReasonResponse>
        get() = object : Observer<TravelReasonResponse> {
            override fun onChanged(travelReasonResponse: TravelReasonResponse) {
                // Dispatches the response event first (only when no error callbacks are set), then
                // fills the picker.
                requestTravelReasonResponse()

                val travel_reason_details_list = travelReasonResponse.travelReasonDetailsList

                // A null list leaves the picker with whatever items it already had, for example
                // the empty list set by reset().
                travel_reason_details_list?.let {
                    binding.vBookingDetailsTravelReasonContent.travelReasonsWheelPicker.setItems(it)
                }
            }
        }

    /*
   API to pass error handlers
    */
    fun setErrorHandlers(onError: (Exception) -> Unit, onBackPressCallback: () -> Unit) {
        // Once set, the flag is never cleared in this class, so the view stays in callback mode
        // for its lifetime.
        hasErrorCallbacks = true
        onErrorCallback = onError
        onBackPressed = onBackPressCallback
    }

    override fun getFlowTrackingHeader(): BookingFlowTrackingHeaderView {
        return binding.flowTrackingHeader
    }

    override fun getStep(): BookingFlowTrackingStep {
        return BookingFlowTrackingStep.DETAILS
    }

    /**
     * Returns true when the travel reason toggle is off or a reason has been chosen. Example:
     * toggle on and travelReason null gives false; toggle on and a reason selected gives true;
     * toggle off always gives true.
     */
    fun shouldShowTravelReasonPrompt(): Boolean {
        return !FeatureToggleEntryPoint.get()
                .getToggleRepository()
                .isShowTravelReasonPopup() || travelReason != null
    }

    fun isSkeletonVisible(): Boolean {
        return binding.detailsSkeletonView.visibility == View.VISIBLE
    }

    /**
     * Addresses fill the pickup and dropoff labels inside the notes section, while the coordinates
     * go to the superclass setters.
     */
    fun setAddresses(originAddress: String?, destinationAddress: String?, originLatLng: LatLng?,
                     destinationLatLng: LatLng?) {
        CurrencyFormatter.setText(originAddress, binding.vBookingDetailsNotesContent.tvNotesPickupAddress)
        CurrencyFormatter.setText(destinationAddress, binding.vBookingDetailsNotesContent.tvNotesDropoffAddress)
        setOriginLatLng(originLatLng)
        setDestinationLatLng(destinationLatLng)
    }

    fun loadData(clearData: Boolean, isFirstStep: Boolean) {
        // Passes isFirstStep twice, so timeslots are requested only on the first step:
        // loadData(true, false) becomes loadDataWithTimeslots(true, false, false).
        loadDataWithTimeslots(clearData, isFirstStep, isFirstStep)
    }

    fun loadDataWithTimeslots(clearData: Boolean, isFirstStep: Boolean,
                              makeTimeslotsMethodsRequest: Boolean) {
        setVisibility(View.VISIBLE)
        // Both toggles are read once here and captured by the observer below, so a toggle change
        // after this call has no effect until the next load.
        val showTravelReasonPopup = FeatureToggleEntryPoint.get()
                .getToggleRepository()
                .isShowTravelReasonPopup()
        val isPickupAndDropoffNotesEnabled = FeatureToggleEntryPoint.get()
                .getToggleRepository()
                .isPickupAndDropoffNotesEnabled()

        // Every load starts with both sections collapsed and their selectors unchecked, which
        // keeps each selector's checked state in line with its content's visibility for the
        // toggling code.
        binding.vBookingDetailsTravelReasonTitle.civTravelReasonSelector.isChecked = false
        binding.vBookingDetailsNotesTitle.civNotesSelector.isChecked = false
        binding.vBookingDetailsTravelReasonContent.llTravelReasonContent.visibility = View.GONE
        binding.vBookingDetailsNotesContent.llNotesContent.visibility = View.GONE

        // Without clearData, the selected reason, picker items and notes from the earlier load are
        // kept.
        if (clearData)
            reset()

        // Refreshes the TalkBack descriptions now that both selectors are unchecked, so they
        // announce collapsed.
        updateAccessibility(binding.vBookingDetailsTravelReasonTitle.civTravelReasonSelector,
                binding.vBookingDetailsTravelReasonTitle.rlTravelReasonTitle,
                binding.vBookingDetailsTravelReasonTitle.tvTravelReasonTitle,
                binding.vBookingDetailsTravelReasonTitle.tvTravelReasonSubtitle)
        updateAccessibility(binding.vBookingDetailsNotesTitle.civNotesSelector,
                binding.vBookingDetailsNotesTitle.rlNotesTitle,
                binding.vBookingDetailsNotesTitle.tvNotesTitle,
                binding.vBookingDetailsNotesTitle.tvSubtitle)
        // The section layout is applied only when the superclass observer fires, not at the end of
        // this method.
        super.requestData(isFirstStep, object : Observer<Boolean> {
            override fun onChanged(aBoolean: Boolean) {
                this@BookingTravelReasonsView.updateSectionVisibility(showTravelReasonPopup, isPickupAndDropoffNotesEnabled)
            }
        }, makeTimeslotsMethodsRequest, false)
    }

    /**
     * With the popup toggle on, the travel reason title shows and data arrives through the view
     * model observers. With it off, progress is hidden and, if notes are enabled, the main scroll
     * view is shown and the response event is dispatched straight away.
     */
    private fun updateSectionVisibility(showTravelReasonPopup: Boolean, isPickupAndDropoffNotesEnabled: Boolean) {
        if (showTravelReasonPopup) {
            observeViewModel()
            binding.vBookingDetailsTravelReasonTitle.rlTravelReasonTitle.visibility = View.VISIBLE
        } else {
            showProgress(false)
            binding.vBookingDetailsTravelReasonTitle.rlTravelReasonTitle.visibility = View.GONE
            if (isPickupAndDropoffNotesEnabled) {
                binding.svDetailsMain.visibility = View.VISIBLE
                requestTravelReasonResponse()
            }
        }

        // In callback mode the header is set up here, with the DETAILS title and a back button
        // that runs onBackPressed; otherwise the superclass sets it up.
        if (hasErrorCallbacks) {
            getFlowTrackingHeader().resetProgress()
            getFlowTrackingHeader().setTitleText(getFlowTrackingHeader().context.getString(BookingFlowTrackingStep.DETAILS.titleId))
            getFlowTrackingHeader().setBackButton(View.OnClickListener { onBackPressed.invoke() }, "DETAILS")
            getFlowTrackingHeader().setVisibility(View.VISIBLE)
        } else {
            setupFlowTrackingHeader()
        }
        binding.vBookingDetailsNotesTitle.rlNotesTitle.visibility = if (isPickupAndDropoffNotesEnabled) View.VISIBLE else View.GONE
        updateNotesTitle()
        // Refills both notes fields from NotesRepository, so text typed before a reload without
        // clearData survives.
        restoreNotes()
        viewHeightchangeObserver?.onChanged(Unit)
    }

    private fun observeViewModel() {
        // The activity context serves as the LifecycleOwner, so it must implement it; the three
        // observers come from the custom getters above.
        viewModel.observeTravelReasons(context as LifecycleOwner, this.progressObserver, responseObserver, errorObserver)
    }

    private fun requestTravelReasonResponse() {
        // Skipped in callback mode, so the state machine never hears about responses then.
        if (!hasErrorCallbacks) {
            val tripStateMachine = TripStateMachine.getInstance()

            tripStateMachine.dispatch(Event.Builder(PrescheduleTravelReasonResponseEvent::class.java))
        }
    }

    fun setEnableNextButtonObserver(observer: Observer<Boolean>) {
        this.nextButtonObserver = observer
        // Pushes the current state at once, so a newly attached observer does not wait for the
        // next change.
        notifyEnableNextButton()
    }

    fun setOnViewHeightChangeObserver(observer: Observer<Unit>) {
        this.viewHeightchangeObserver = observer
    }

    private fun notifyEnableNextButton() {
        //Send the lock status to the 'Next' button.
        nextButtonObserver?.onChanged(shouldShowTravelReasonPrompt())
    }

    private fun reset() {
        // Clears the stored reason, the picker items and the title and subtitle, then empties both
        // notes fields.
        this.travelReason = null
        binding.vBookingDetailsTravelReasonContent.travelReasonsWheelPicker.setItems(emptyList<TravelReasonDetails>())
        binding.vBookingDetailsTravelReasonTitle.tvTravelReasonTitle.text = getContext().getString(R.string.travel_reason)
        updateTravelReasonSubtitle(false)
        binding.vBookingDetailsNotesContent.cetNotesPickup.setText(null)
        binding.vBookingDetailsNotesContent.cetNotesDropoff.setText(null)

        // The next button observer is told again, because travelReason is now null.
        notifyEnableNextButton()
        // drop() runs after the fields are cleared, so any repository writes the text watchers
        // make during clearing are discarded too.
        NotesRepository.getInstance(getContext()).drop()
    }

    //region Event Handling
    override fun onClick(v: View?) {
        // When the keyboard is up, the click is not handled at once. The view is kept in
        // pendingView so the keyboard listener runs handleSectionClick for it once the
        // keyboard reports hidden.
        v?.let {
            // If keyboard is visible - close it and remember the clicked view for when it is hidden
            if (keyboardIsVisible(this)) {
                // The click is not handled here: it is parked in pendingView and replayed by the
                // keyboard listener once the keyboard reports hidden.
                ignoreNextFocus = true
                pendingView = v
                KeyboardUtils.hideKeyboard(context, v)
            } else {
                // Handle the section click
                handleSectionClick(v)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the pending state means a replay still scheduled after detachment finds
        // pendingView null and does nothing.
        ignoreNextFocus = false
        pendingView = null
    }

    private fun handleSectionClick(v: View) {
        // Both the title row id and the included layout id lead to the same section, so either can
        // be the clicked view.
        when (v.id) {
            R.id.rlNotesTitle, R.id.vBookingDetailsNotesTitle -> {
                toggleSection(R.id.rlNotesTitle)
            }
            R.id.rlTravelReasonTitle, R.id.vBookingDetailsTravelReasonTitle -> {
                toggleSection(R.id.rlTravelReasonTitle)
            }
        }
    }

    private fun refreshFocus() {
        // Also listen for keyboard visibility changes of the activity
        KeyboardUtils2.addListener(activity, getFocusChangeListener())
    }

    private fun getFocusChangeListener(): KeyboardUtils2.KeyboardListener {
        return KeyboardUtils2.KeyboardListener { hasFocus, _ ->
            // Once the keyboard is hidden and a click is pending - handle the section click
            if (!hasFocus) {
                // The flag is cleared before scheduling, so when both the view listener and the
                // activity listener fire for one hide, the click is replayed only once.
                if (ignoreNextFocus && pendingView != null) {
                    ignoreNextFocus = false
                    val thisRun = this@BookingTravelReasonsView
                    // The replay waits 10 ms on the main thread and reads pendingView again at
                    // that moment, so a detach within that window cancels it.
                    ActivityUtil.scheduleOnMainThread({
                        thisRun.pendingView?.let {
                            thisRun.handleSectionClick(it)
                            thisRun.pendingView = null
                        }
                    }, 10L)
                }
            }

            false
        }
    }
    //endregion Event Handling

    //region Helper Funcs
    private fun toggleSection(clickedId: Int) {
        // Works as an accordion: the tapped section flips between open and closed and the other
        // one is always collapsed. Example: notes open, tap travel reason title, then travel
        // reason opens and notes closes.
        when (clickedId) {
            R.id.rlTravelReasonTitle -> {
                travelReasonClicked(false)
                notesClicked(true)
            }
            R.id.rlNotesTitle -> {
                notesClicked(false)
                travelReasonClicked(true)
            }
        }
        viewHeightchangeObserver?.onChanged(Unit)
    }

    private fun travelReasonClicked(collapse: Boolean) {
        if (collapse) {
            binding.vBookingDetailsTravelReasonContent.llTravelReasonContent.visibility = View.GONE
            binding.vBookingDetailsTravelReasonTitle.civTravelReasonSelector.isChecked = false
        } else {
            // Flips the content's visibility; the selector is flipped separately below, so the two
            // stay in step only because every load starts them both as collapsed and unchecked.
            binding.vBookingDetailsTravelReasonContent.llTravelReasonContent.visibility = if (binding.vBookingDetailsTravelReasonContent.llTravelReasonContent.visibility == View.VISIBLE)
                View.GONE
            else
                View.VISIBLE

            if (binding.vBookingDetailsTravelReasonContent.llTravelReasonContent.visibility == View.VISIBLE)
                // On opening, the picker gets its own current selectedItem as its default
                // selection.
                binding.vBookingDetailsTravelReasonContent.travelReasonsWheelPicker.setDefaultSelection(binding.vBookingDetailsTravelReasonContent.travelReasonsWheelPicker.selectedItem)
            binding.vBookingDetailsTravelReasonTitle.civTravelReasonSelector.isChecked = !binding.vBookingDetailsTravelReasonTitle.civTravelReasonSelector.isChecked
        }
        updateAccessibility(binding.vBookingDetailsTravelReasonTitle.civTravelReasonSelector,
                binding.vBookingDetailsTravelReasonTitle.rlTravelReasonTitle,
                binding.vBookingDetailsTravelReasonTitle.tvTravelReasonTitle,
                binding.vBookingDetailsTravelReasonTitle.tvTravelReasonSubtitle)
    }

    private fun notesClicked(collapse: Boolean) {
        if (collapse) {
            binding.vBookingDetailsNotesContent.llNotesContent.visibility = View.GONE
            binding.vBookingDetailsNotesTitle.civNotesSelector.isChecked = false
        } else {
            binding.vBookingDetailsNotesContent.llNotesContent.visibility = if (binding.vBookingDetailsNotesContent.llNotesContent.visibility == View.VISIBLE)
                View.GONE
            else
                View.VISIBLE
            binding.vBookingDetailsNotesTitle.civNotesSelector.isChecked = !binding.vBookingDetailsNotesTitle.civNotesSelector.isChecked
        }
        // Logs the selector state after the change, so the log shows the final expanded state.
        LOGGER.debug("notesClicked civNotesSelector.isChecked " + binding.vBookingDetailsNotesTitle.civNotesSelector.isChecked)
        updateAccessibility(binding.vBookingDetailsNotesTitle.civNotesSelector,
                binding.vBookingDetailsNotesTitle.rlNotesTitle,
                binding.vBookingDetailsNotesTitle.tvNotesTitle,
                binding.vBookingDetailsNotesTitle.tvSubtitle)
    }

    /**
     * Builds the row's content description from title, subtitle and the current state word, and
     * labels the click action with the opposite verb. Example: checked selector gives the expanded
     * word in the description and the collapse label on the action.
     */
    private fun updateAccessibility(civSelector: CheckableImageView, rl: ViewGroup, tvTitle: TextView, tSubTitle: TextView) {
        val context = context
        if (civSelector.isChecked) {
            rl.contentDescription = context.getString(R.string.talkback_three_values, tvTitle.text, tSubTitle.text, context.getString(R.string.talkback_expanded))
            AccessibilityUtils.changeTalkBackActionClickAndClassNameToButton(context.getString(R.string.talkback_collapse), rl)
        } else {
            rl.contentDescription = context.getString(R.string.talkback_three_values, tvTitle.text, tSubTitle.text, context.getString(R.string.talkback_collapsed))
            AccessibilityUtils.changeTalkBackActionClickAndClassNameToButton(context.getString(R.string.talkback_expand), rl)
        }
    }

    /**
     * true shows the change-reason hint after a pick; false shows the select-from-options hint
     * after a reset.
     */
    private fun updateTravelReasonSubtitle(hasSelection: Boolean) {
        if (hasSelection) {
            binding.vBookingDetailsTravelReasonTitle.tvTravelReasonSubtitle.setText(R.string.change_travel_reason)
        } else {
            binding.vBookingDetailsTravelReasonTitle.tvTravelReasonSubtitle.setText(R.string.select_from_options)
        }
    }

    private fun updateTravelReasonTitle(travelReason: TravelReasonDetails) {
        try {
            val travelReasonString = context.getString(R.string.travel_reason_with_selection)
            val travelReasonTextString = travelReason.travelReasonText
            val travelReasonWithSelection = "$travelReasonString $travelReasonTextString"
            val spannableString = SpannableStringBuilder(travelReasonWithSelection)

            // The span starts at the first match of the reason text; with a 14-character prefix,
            // the space makes the text start at 15, and a 4-character reason ends at 19. If the
            // reason text also occurs inside the prefix, the span starts there.
            val travelReasonStartIndex = travelReasonWithSelection.indexOf(travelReasonTextString)
            val travelReasonEndIndex = travelReasonStartIndex + travelReasonTextString.length
            spannableString.setSpan(CustomTypefaceSpan(TypefaceUtils.getTypeface(context, R.string.typeface_regular)),
                    travelReasonStartIndex, travelReasonEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            binding.vBookingDetailsTravelReasonTitle.tvTravelReasonTitle.text = spannableString
        } catch (ex: Exception) {
            LOGGER.error("Failed to updateTravelReasonTitle", ex)
        }

    }

    private fun updateNotesTitle() {
        try {
            val notesString = context.getString(R.string.notes_title)
            val optionalTextString = context.getString(R.string.optional)
            val notesTitle = "$notesString $optionalTextString"
            val spannableString = SpannableStringBuilder(notesTitle)

            // Example: a 5-character notes title plus a space puts the optional text at index 6;
            // the typeface, colour and size spans all cover exactly that range.
            val optionalTextStartIndex = notesTitle.indexOf(optionalTextString)
            val optionalTextEndIndex = optionalTextStartIndex + optionalTextString.length
            spannableString.setSpan(CustomTypefaceSpan(TypefaceUtils.getTypeface(context, R.string.typeface_regular)),
                    optionalTextStartIndex, optionalTextEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)),
                    optionalTextStartIndex, optionalTextEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Unlike the two exclusive spans above, this size span is inclusive at both ends.
            spannableString.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(R.dimen.optional_text_size)),
                    optionalTextStartIndex, optionalTextEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            binding.vBookingDetailsNotesTitle.tvNotesTitle.text = spannableString
        } catch (ex: Exception) {
            LOGGER.error("Failed to updateNotesTitle", ex)
        }

    }

    private fun setupListeners() {
        // Disappearing animations are turned off only when the voice-over check is false; with it
        // true, both containers keep their default layout transitions.
        if (!AccessibilityUtils.isVoiceOverEnabled()) {
            // Disable the animation of disappearing views
            val transition = LayoutTransition()
            transition.disableTransitionType(LayoutTransition.DISAPPEARING)
            // The same LayoutTransition instance is shared by the details container and the main
            // scroll view.
            binding.detailsContainer.layoutTransition = transition
            binding.svDetailsMain.layoutTransition = transition
        }

        ignoreNextFocus = false
        pendingView = null

        // Travel Reason
        binding.vBookingDetailsTravelReasonTitle.rlTravelReasonTitle.setOnClickListener(this@BookingTravelReasonsView)
        // A pick logs the reason type to analytics, saves it in TravelReasonRepository, updates
        // the title and subtitle and stores the reason, in that order.
        binding.vBookingDetailsTravelReasonContent.travelReasonsWheelPicker.setOnTravelReasonSelectionListener(object : TravelReasonsWheelPicker.OnTravelReasonSelectionListener {
            override fun onTravelReasonSelected(travelReason: TravelReasonDetails) {
                val travelReasonType = travelReason.travelReasonType
                AnalyticsLogger.logCustomProperty("travel_reason_click", MParticle.EventType.Transaction,
                        Collections.singletonMap("travel_reason_click", travelReasonType))
                TravelReasonRepository
                        .getInstance(context)
                        .save(travelReasonType)

                updateTravelReasonTitle(travelReason)
                updateTravelReasonSubtitle(true)

                this@BookingTravelReasonsView.setTravelReason(travelReason)

                // Sends true directly rather than through shouldShowTravelReasonPrompt, whose
                // result would also be true now that travelReason is set.
                nextButtonObserver?.onChanged(true)
            }
        })

        // Notes
        binding.vBookingDetailsNotesTitle.rlNotesTitle.setOnClickListener(this@BookingTravelReasonsView)
        binding.vBookingDetailsNotesContent.cetNotesPickup.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit is written through at once, so the repository always holds the latest
                // pickup text.
                NotesRepository.getInstance(context).setPickupNotes(s.toString())
            }
        })
        binding.vBookingDetailsNotesContent.cetNotesDropoff.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Same write-through as the pickup field, into the dropoff slot.
                NotesRepository.getInstance(context).setDropoffNotes(s.toString())
            }
        })
    }

    private fun restoreNotes() {
        // Setting the text fires the watchers above, which write the same values back into the
        // repository.
        binding.vBookingDetailsNotesContent.cetNotesPickup.setText(NotesRepository.getInstance(context).pickupNotes)
        binding.vBookingDetailsNotesContent.cetNotesDropoff.setText(NotesRepository.getInstance(context).dropoffNotes)
    }
    //endregion Helper Funcs

    //region SHOW_HIDE
    override fun showProgress(show: Boolean) {
        // The main content and the skeleton are always shown opposite each other: show true hides
        // the content and starts the skeleton animation, and false does the reverse.
        binding.svDetailsMain.visibility = if (!show) View.VISIBLE else View.GONE
        binding.detailsSkeletonView.visibility = if (!show) View.GONE else View.VISIBLE
        if (show) binding.detailsSkeletonView.startLoading()
        else binding.detailsSkeletonView.stopLoading()

        if (viewHeightchangeObserver != null) {
            viewHeightchangeObserver!!.onChanged(Unit)
        }
    }
    //endregion SHOW_HIDE

    //region Helper Methods
    private fun keyboardIsVisible(view: View): Boolean {
        // Reads the IME visibility from the root window insets of the given view.
        val rootInsets = WindowInsetsCompat.toWindowInsetsCompat(view.rootWindowInsets)
        return rootInsets.isVisible(WindowInsetsCompat.Type.ime())
    }

    fun setActivityForErrorDialog(activity: BaseMapActivity) {
        // setActivity must come first because refreshFocus reads activity to register the keyboard
        // listener on it.
        setActivity(activity)
        refreshFocus()
    }

    fun getTravelReason(): TravelReasonDetails? {
        return travelReason
    }

    fun setTravelReason(travelReason: TravelReasonDetails?) {
        this.travelReason = travelReason
    }
    //endregion Helper Methods
    companion object {

        private val LOGGER = ViaLogger.getLogger(BookingTravelReasonsView::class.java)
    }
}
