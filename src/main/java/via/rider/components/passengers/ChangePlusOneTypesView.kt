/*
 * Lets the rider change how many passengers and extra items of each plus-one type travel.
 * showAndLoad makes the view visible and asks ExtraPassengersViewModel for the types. The response
 * listener stores the response and the passenger and item lists, and populateViews fills
 * collapsedTopLayout with one PlusOneTypeElementView per type, seeding each count from the cached
 * selection. typeSelectedCallback, handed to every row and also called once after the rows are
 * filled, runs onTypeSelected, which enables or disables the plus and minus buttons against the
 * response limits. The done button writes both lists to the concession cache, notifies the
 * AddressesViewModel and hides the view; a load error instead dispatches an event to the trip
 * state machine and hides it.
 */
package via.rider.components.passengers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.mparticle.MParticle
import isleofman.rider.R
import via.rider.databinding.ChangePlusOneTypesLayoutBinding
import via.rider.frontend.entity.rider.PlusOneType
import via.rider.frontend.response.GetPassengersTypesResponse
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.interfaces.ActionCallback
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.KeyboardUtils
import via.rider.infra.utils.ListUtils
import via.rider.managers.ConcessionPlusOneManager
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.IdlePlusOneTypesErrorEvent
import via.rider.statemachine.states.idle.IdleState
import via.rider.util.ActionAnalyticsMapper
import via.rider.viewmodel.AddressesViewModel
import via.smvvm.BaseView
import via.statemachine.Event

/**
 * View for changing the passenger and item ("plus-one") types.
 */
class ChangePlusOneTypesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChangePlusOneTypesLayoutBinding, AddressesViewModel>(
    context,
    attrs,
    defStyleAttr
), View.OnFocusChangeListener {

    //region Properties

    private val extraPassengersViewModel: ExtraPassengersViewModel =
        ViewModelProvider(context as FragmentActivity).get(
            ExtraPassengersViewModel::class.java)

    /**
     * Told by showProgress and showAndLoad that the view's height may have changed; stays null
     * until setOnViewHeightChangeObserver is called.
     */
    private var viewHeightObserver: Observer<Unit>? = null

    /**
     * The lists the rows are built from; their counts are what onTypeSelected checks and what
     * submitSelection saves.
     */
    private var passengerTypes: List<PlusOneType>? = null
    private var itemTypes: List<PlusOneType>? = null

    /**
     * Null until the first load succeeds. While it is null, populateViews only hides the progress
     * and onTypeSelected changes no button.
     */
    private var response: GetPassengersTypesResponse? = null

    private var showProgressObserver: Observer<Boolean>? = null

    /**
     * Assigned in the init block at the end of the class.
     */
    private val typeSelectedCallback: ActionCallback<PlusOneType>

    //endregion

    //region Private methods

    private fun logPassengerTypesAnalytics(response: GetPassengersTypesResponse) {
        // orElse(null) turns an empty ride id into null, which selects the set_pu_do phase below.
        // Any id selects wfr and is also sent as ride_id.
        val rideId: Long? = RepositoriesContainer.getInstance().getRideRepository().getRideId().orElse(null)

        val passengerTypes: String = ActionAnalyticsMapper.formatPlusOneTypeForMparticle(response.plusOneTypePassengers)
        val itemsTypes: String = ActionAnalyticsMapper.formatPlusOneTypeForMparticle(response.plusOneTypeItems)

        AnalyticsLogger.logCustomProperty(
            "change_pax_start",
            MParticle.EventType.Transaction,
            object : HashMap<String?, String?>() {
                // The cast needs the current state to be an IdleState; any other state throws
                // ClassCastException.
                init {
                    put(
                        "num_of_pax",
                        (viewModel.getCurrentState() as IdleState).payload.passengersCount.toString()
                    )
                    put("pax_types", passengerTypes)

                    if (rideId == null) {
                        put("phase", "set_pu_do")
                    } else {
                        put("phase", "wfr")
                        put("ride_id", rideId.toString())
                    }

                    put(
                        "num_of_extra_items",
                        (viewModel.getCurrentState() as IdleState).payload.plusOneTypesItemsCount.toString()
                    )
                    put("extra_items_types", itemsTypes)
                }
            }
        )
    }

    /**
     * Each read of these three getters builds a new listener routed into this view;
     * loadExtraPassengers reads each one once per load.
     */
    private val errorListener: ErrorListener
        get() = ErrorListener { exception -> this.onSubmitError(exception) }

    private val progressCallback: ActionCallback<Boolean>
        get() = ActionCallback { value: Boolean? -> this.onProgressChanged(value) }

    private val responseListener: ResponseListener<GetPassengersTypesResponse>
        get() = ResponseListener { response -> this.onResponseReceived(response) }

    /**
     * Keeps the response for its titles and limits. Also keeps the lists returned by
     * copyPlusOneTypes, which become the rows and what submitSelection saves.
     */
    private fun onResponseReceived(response: GetPassengersTypesResponse) {
        this.response = response
        this.passengerTypes =
            ConcessionPlusOneManager.copyPlusOneTypes(response.plusOneTypePassengers)
        this.itemTypes =
            ConcessionPlusOneManager.copyPlusOneTypes(response.plusOneTypeItems)
        populateViews()
    }

    /**
     * Uses the IdleState source. Results come back through the three callbacks, which then run
     * showProgress, populateViews or onSubmitError.
     */
    private fun loadExtraPassengers() {
        extraPassengersViewModel.loadPlusOneTypes(
            context, ExtraPassengersViewModel.PassengersSource.IdleState,
            progressCallback, responseListener, errorListener
        )
    }

    private fun populateViews() {
        val response = this.response
        if (response != null) {
            // Clearing first means a second load rebuilds the rows instead of adding a duplicate
            // set.
            binding.collapsedTopLayout.removeAllViews()

            // Item rows are added only when passenger types exist. Passengers are added first, so
            // their rows sit above the item rows.
            if (!passengerTypes.isNullOrEmpty()) {
                val responseTypes =
                    ConcessionPlusOneManager.getInstance().cachedPlusOneTypes?.allPlusOneTypes

                addPassengerViews(responseTypes, passengerTypes)
                addPassengerViews(responseTypes, itemTypes)
            }

            // Called with null once the rows exist, so onTypeSelected sets the starting state of
            // every plus and minus button.
            typeSelectedCallback.call(null)

            showProgressObserver?.onChanged(true)

            logPassengerTypesAnalytics(response)

            binding.titleText.text = getTitleOrDefault(response)
            binding.passengerTypesView.setDoneButtonText(getConfirmationTitle(response))
        }

        // Runs even when there is no response, so the loading state always ends here.
        showProgress(false)
    }

    /**
     * true hides the scroll content and the done button and plays the loading animation; false
     * reverses this. The done button uses INVISIBLE, which keeps its space in the layout, while
     * the scroll view uses GONE.
     */
    private fun showProgress(show: Boolean) {
        val scrollView: View = binding.svMain
        scrollView.visibility = if (show) GONE else VISIBLE

        val visibility = if (show) INVISIBLE else VISIBLE
        binding.passengerTypesView.setDoneButtonVisibility(visibility)

        val loadingAnimation: LottieAnimationView = binding.loadingAnimation
        loadingAnimation.visibility = if (show) VISIBLE else GONE

        if (show) {
            loadingAnimation.playAnimation()
        } else {
            loadingAnimation.cancelAnimation()
        }

        viewHeightObserver?.onChanged(Unit)
    }

    private fun addPassengerViews(
        responseTypes: List<PlusOneType>?,
        plusOneTypes: List<PlusOneType>?
    ) {
        if (plusOneTypes != null && !ListUtils.isEmpty(plusOneTypes)) {
            for (type in plusOneTypes) {
                val plusOneType: PlusOneType =
                    applySelectedCounts(type, responseTypes)
                val container: ViewGroup = binding.collapsedTopLayout
                container.addView(createPassengerView(plusOneType))
            }
        }
    }

    /**
     * Changes originalType in place and returns it. If a selected type has the same id, its count
     * replaces the original's; for example, a cached child count of 2 turns a fresh child type's 0
     * into 2. With no match or a null list, the type comes back unchanged.
     */
    private fun applySelectedCounts(
        originalType: PlusOneType,
        selectedTypes: List<PlusOneType>?
    ): PlusOneType {
        selectedTypes?.firstOrNull { originalType.id == it.id }?.let {
            originalType.currentPassengersCount = it.currentPassengersCount
        }

        return originalType
    }

    /**
     * A null progress value is ignored and the current state is kept.
     */
    private fun onProgressChanged(loading: Boolean?) {
        if (loading != null) {
            showProgress(loading)
        }
    }

    /**
     * The APIError goes out as the payload of an IdlePlusOneTypesErrorEvent before the view is
     * hidden.
     */
    private fun onSubmitError(exception: APIError?) {
        TripStateMachine.getInstance().dispatch(Event.Builder(IdlePlusOneTypesErrorEvent::class.java).setPayload(exception))
        hideView()
    }

    private fun getConfirmationTitle(response: GetPassengersTypesResponse): String {
        val title = response.confirmationButtonTitle
        // A null or empty server title falls back to the local done string.
        return if (title.isNullOrEmpty()) {
            resources.getString(R.string.done)
        } else title
    }

    private fun getTitleOrDefault(response: GetPassengersTypesResponse): String {
        val title = response.title
        // A null or empty server title falls back to the local default heading.
        return if (title.isNullOrEmpty()) {
            resources.getString(R.string.any_additional_passengers)
        } else title
    }

    /**
     * Enables or disables the +/- buttons on each [PassengerElementView] based on the current
     * counts and the maximum passengers and maximum items limits.
     */
    private fun onTypeSelected(type: PlusOneType?) {
        // Passengers stay between 1 and maximumTotalPassengersCount. With a maximum of 4, a count
        // of 4 disables every passenger plus button, and a count of 1 disables every passenger
        // minus button.
        if (!passengerTypes.isNullOrEmpty()) {
            val passengerCount =
                ConcessionPlusOneManager.countPassengers(passengerTypes!!)
            val response = this.response

            if (response != null) {
                val isAddPaxEnabled =
                    passengerCount < response.maximumTotalPassengersCount

                val isRemovePaxEnabled = passengerCount > 1

                updateAddButtons(isAddPaxEnabled, true)
                updateRemoveButtons(isRemovePaxEnabled, true)
            }
        }

        // Items may drop to 0. With maximumTotalItemsCount at 2 and 2 items, plus is disabled on
        // item rows while minus stays enabled.
        if (!itemTypes.isNullOrEmpty()) {
            val itemsCount = ConcessionPlusOneManager.countPassengers(itemTypes!!)
            val response = this.response

            if (response != null) {
                val isAddItemEnabled = itemsCount < response.maximumTotalItemsCount
                val isRemoveItemEnabled = itemsCount > 0

                updateAddButtons(isAddItemEnabled, false)
                updateRemoveButtons(isRemoveItemEnabled, false)
            }
        }
    }

    private fun updateAddButtons(enabled: Boolean, isPassenger: Boolean) {
        forEachPassengerView(ActionCallback { passengerView: PassengerElementView? ->
            applyAddButtonEnabled(
                enabled,
                passengerView
            )
        }, isPassenger)
    }

    private fun applyAddButtonEnabled(enabled: Boolean, passengerView: PassengerElementView?) {
        // forEachPassengerView only ever passes PassengerElementView children, so the non-null
        // assertion holds for calls made through it.
        passengerView!!.setAddPassengersBtnEnabled(enabled)
    }

    private fun updateRemoveButtons(enabled: Boolean, isPassenger: Boolean) {
        forEachPassengerView(ActionCallback { passengerView: PassengerElementView? ->
            applyRemoveButtonEnabled(
                enabled,
                passengerView
            )
        }, isPassenger)
    }

    private fun applyRemoveButtonEnabled(
        enabled: Boolean,
        passengerView: PassengerElementView?
    ) {
        // Reached only through forEachPassengerView, which passes non-null rows.
        passengerView!!.setRemovePassengersBtnEnabled(enabled)
    }

    private fun onDoneClicked(view: View?) {
        submitSelection()
    }

    /**
     * Stores the selected passenger and item type counts in the repository cache, notifies the
     * view model and hides this view.
     */
    private fun submitSelection() {
        // The cache is updated before onPlusOneTypesChanged, so the view model is notified only
        // after the new counts are stored.
        RepositoriesContainer.getInstance().getConcessionPlusOneResponseManager().updateCache(
            passengerTypes, itemTypes
        )

        (viewModel as AddressesViewModel).onPlusOneTypesChanged()

        hideView()
    }

    fun getBottomSheetPeekHeight(): Int {
        val rootLayout: RelativeLayout = binding.changePlusOneTypesMain

        return measureHeight(rootLayout)
    }

    /**
     * Uses exactly the screen width and at most the screen height, so the result is the height the
     * content needs within the screen.
     */
    private fun measureHeight(view: View): Int {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST)
        )

        return view.measuredHeight
    }

    private fun createPassengerView(plusOneType: PlusOneType?): PassengerElementView {
        return PlusOneTypeElementView(context)
            .bind(plusOneType, typeSelectedCallback)
    }

    /**
     * isPassenger chooses which rows get the callback: true reaches rows whose type is not an
     * item, and false reaches item rows.
     */
    private fun forEachPassengerView(
        viewActionCallback: ActionCallback<PassengerElementView?>,
        isPassenger: Boolean
    ) {
        val container: ViewGroup = binding.collapsedTopLayout
        if (container.childCount > 0) {
            // Children that are not a PassengerElementView are skipped.
            for (i in 0..<container.childCount) {
                val passengerElementView = container.getChildAt(i)

                if (passengerElementView is PassengerElementView) {
                    if (isPassenger) {
                        if (!passengerElementView.getPlusOneType().isItem) {
                            viewActionCallback.call(passengerElementView)
                        }
                    } else {
                        if (passengerElementView.getPlusOneType().isItem) {
                            viewActionCallback.call(passengerElementView)
                        }
                    }
                }
            }
        }
    }

    //endregion

    //region Override methods
    override fun getLayoutResourceId(): Int = R.layout.change_plus_one_types_layout

    override fun bindViewModel(data: MutableLiveData<AddressesViewModel?>) {
        binding.setViewModel(data)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Hides the soft keyboard when a view using this listener loses focus.
        if (!hasFocus) {
            KeyboardUtils.hideKeyboard(context, v)
        }
    }

    //endregion

    //region Internal methods
    fun setOnViewHeightChangeObserver(observer: Observer<Unit>) {
        this.viewHeightObserver = observer
    }

    fun hideView() {
        visibility = GONE
    }

    fun showView() {
        visibility = VISIBLE
    }

    /**
     * Loading starts before the height observer is notified. The done-click listener is set again
     * on every call and replaces the previous one.
     */
    fun showAndLoad() {
        visibility = VISIBLE
        loadExtraPassengers()

        viewHeightObserver?.onChanged(Unit)

        binding.passengerTypesView.setOnClickListener { view: View? -> this.onDoneClicked(view) }
    }

    //endregion

    //region Constructor
    init {
        // Every call, whether from a row or from populateViews, reruns onTypeSelected. That method
        // works out all button states from the full lists, not from the single type passed in.
        typeSelectedCallback = ActionCallback { plusOneType ->
            this.onTypeSelected(plusOneType)
        }
    }
    //endregion

    companion object {
        private val LOGGER: ViaLogger = ViaLogger.getLogger(ChangePlusOneTypesView::class.java)
    }
}
