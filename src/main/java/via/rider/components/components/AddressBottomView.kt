/*
 * Hosts one address bottom sheet whose content switches between pickup/dropoff, POI selection and
 * manual selection views, with a separate passenger-type view that is shown while the sheet is set
 * to GONE. initChildViews creates the children and must run before setViewModel, which passes the
 * same LiveData on to each child. Height reports from the pickup/dropoff and POI views go through
 * updatePeekHeight into the sheet, the peekHeight field and PeekHeightUseCase. getDimensions
 * reports the sheet height as the bottom inset only in a visible idle state. Sheet state changes
 * are sent to the view model and to SubServicesViewModel once one has been observed.
 */
package via.rider.components.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import isleofman.rider.R
import via.rider.components.components.manualselection.ManualSelectionView
import via.rider.components.passengers.ChangePlusOneTypesView
import via.rider.databinding.AddressBottomLayoutBinding
import via.rider.features.common.use_case.PeekHeightUseCase
import via.rider.features.subservices.SubServicesViewModel
import via.rider.infra.logging.ViaLogger
import via.rider.interfaces.BottomSheetListener
import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.PickupDropoffBottomStateInitEvent
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.interfaces.SetOnMapInterface
import via.rider.util.ContextActivityResolver
import via.rider.viewmodel.AddressesViewModel
import via.smvvm.BaseView
import via.smvvm.dimensions.Dimension
import via.smvvm.dimensions.DimensionType
import via.statemachine.Event

class AddressBottomView @JvmOverloads constructor(context: Context,
                        attrs: AttributeSet? = null,
                        defStyleAttr: Int = 0) :
    BaseView<AddressBottomLayoutBinding, AddressesViewModel>(context, attrs, defStyleAttr),
    BottomSheetListener {

    companion object {
        private val logger = ViaLogger.getLogger(AddressBottomView::class.java)
    }

    /**
     * Set to true once a positive, changed height is applied or the sheet reaches state 3; nothing
     * in this class sets it back to false.
     */
    private var bottomSheetPeekHeightInitialized = false
    /**
     * Makes showPickupDropoffInBottomSheet install the content only once; showViewTypeWithState
     * clears it to force a new install.
     */
    private var pickupDropoffInBottomSheet = false
    /**
     * Last applied peek height; updatePeekHeight compares against it to skip repeats, and
     * PICKUP_DROPOFF reselection passes it back as the initial height.
     */
    private var peekHeight = 0

    private lateinit var pickupDropoffBottomView: PickupDropoffBottomView
    /**
     * Nullable because onDetachedFromWindow clears it, and every use goes through a safe call, so
     * those calls do nothing after detach.
     */
    private var changePlusOneTypesView: ChangePlusOneTypesView? = null
    private lateinit var poiSelectionView: PoiSelectionView
    private lateinit var manualSelectionView: ManualSelectionView

    private var subServicesViewModel: SubServicesViewModel? = null

    enum class ViewType {
        PICKUP_DROPOFF,
        CHANGE_PASSENGERS,
        POI_SELECTION,
        MANUAL_SELECTION
    }
    /**
     * Starts as PICKUP_DROPOFF, so the first onViewModelAttached shows the pickup/dropoff content.
     */
    private var viewType = ViewType.PICKUP_DROPOFF

    /**
     * Content is swapped only when the reported height is positive; otherwise the sheet keeps
     * whatever it showed before. This flow is cancelable and animated, unlike the POI flow.
     */
    private fun showManualSelectionView() {
        // init view
        manualSelectionView.updateUi()

        val manualSelectionHeight = manualSelectionView.getBottomSheetPeekHeight()
        logger.debug("showManualSelectionViewInBottomSheet, peekHeight = $manualSelectionHeight")
        if (manualSelectionHeight > 0) {
            binding.bsAddressBottomSheet.setViewContent(
                    manualSelectionView, null, manualSelectionHeight, false, 4, 4, false)
                    .startCollapsed(false)
                    .showSystemUIMask().setBottomSheetTargetState(5).setBottomSheetCancelable(true).setAnimationEnabled(true)
                    .setPickupDropoffFlow(false)
                    .lockBottomSheet = false
        }
    }

    /**
     * Same install pattern as manual selection, but with a transparent sheet, not cancelable and
     * without animation.
     */
    private fun showPoiSelectionView() {
        // init view
        poiSelectionView.refreshUi()

        val poiPeekHeight = poiSelectionView.bottomSheetPeekHeight
        logger.debug("showPoiSelectionViewInBottomSheet, peekHeight = $poiPeekHeight")
        if (poiPeekHeight > 0) {
            binding.bsAddressBottomSheet.setViewContent(
                    poiSelectionView, null, poiPeekHeight, false, 4, 4, false)
                    .startCollapsed(false).setBottomSheetColor(
                    R.color.transparent).showSystemUIMask().setBottomSheetTargetState(5).setBottomSheetCancelable(false)
                    .setAnimationEnabled(false)
                    .setPickupDropoffFlow(false)
                    .lockBottomSheet = false
        }
    }

    private fun initChangePlusOneTypesView() {
        changePlusOneTypesView = binding.changePlusOneTypesView
        // The callback acts only while the view is visible, so height changes reported while it is
        // hidden are dropped.
        changePlusOneTypesView?.setOnViewHeightChangeObserver(Observer<Unit> {
            if (changePlusOneTypesView != null && changePlusOneTypesView?.visibility == View.VISIBLE) {
                // This local shadows the field, so this path neither updates the stored peekHeight
                // nor saves it through PeekHeightUseCase.
                var peekHeight = 0
                changePlusOneTypesView?.let {
                    peekHeight = it.getBottomSheetPeekHeight()
                }
                if (peekHeight > 0) {
                    binding.bsAddressBottomSheet.setPeekHeight(peekHeight)
                }
                val layoutParams: ViewGroup.LayoutParams? = changePlusOneTypesView?.layoutParams
                logger.debug("ChangePlusOneTypesView, peekHeight = $peekHeight, layoutParams.height ${layoutParams?.height} mScreenHeight: $mScreenHeight")
                // The view height is set to the peek height even when that is 0; for example, a
                // report of 0 collapses the view to zero height while the sheet keeps its old peek
                // height.
                layoutParams?.height = peekHeight
                changePlusOneTypesView?.layoutParams = layoutParams
                changePlusOneTypesView?.requestLayout()

                (viewModel as AddressesViewModel).onBottomViewChanged()
            }
        })
    }

    private fun setPeekHeight(peekHeight: Int) {
        logger.debug("setPeekHeight, peekHeight = $peekHeight")
        this.peekHeight = peekHeight
    }

    /**
     * Example: with the field at 300, a report of 300 is ignored; a report of 420 updates the
     * sheet, the field and the flag, and saves 420; a report of 0 or less is ignored.
     */
    private fun updatePeekHeight(peekHeight: Int) {
        if (peekHeight > 0 && peekHeight != this.peekHeight) {
            logger.debug("updatePeekHeight peekHeight = $peekHeight")
            binding.bsAddressBottomSheet.setPeekHeight(peekHeight)
            setPeekHeight(peekHeight)
            bottomSheetPeekHeightInitialized = true
            PeekHeightUseCase.savePeekHeight(peekHeight)
        }
    }

    private fun initManualSelectionView() {
        manualSelectionView = ManualSelectionView(context)
    }

    private fun initPickupDropoffView() {
        pickupDropoffBottomView = PickupDropoffBottomView(context)
        pickupDropoffBottomView.setOnViewHeightChangeObserver(Observer {
            updatePeekHeight(it.toInt())
        })
    }

    private fun initPoiSelectionView() {
        poiSelectionView = PoiSelectionView(context)
        poiSelectionView.setOnViewHeightChangeObserver(Observer {
            updatePeekHeight(it.toInt())
        })
    }

    /**
     * Hides the whole sheet instead of swapping its content, then shows and loads the
     * passenger-type view.
     */
    private fun resetChangePlusOneTypesView() {
        binding.bsAddressBottomSheet.visibility = View.GONE
        binding.changePlusOneTypesView.showView()
        binding.changePlusOneTypesView.showAndLoad()
    }

    /**
     * Shows the PickupDropoffBottomView in bottom sheet mode.
     * @param initPeekHeight Optional peek height to use for initial show. If null or <= 0,
     *                       the peek height of the PickupDropoffBottomView is used.
     */
    fun showPickupDropoffInBottomSheet(initPeekHeight: Int? = null, initTargetState: Int? = 4) {
        // Example: if the view reports 500 and initPeekHeight is null or 0, 500 is used; if
        // initPeekHeight is 320, 320 is used.
        var peekHeight = pickupDropoffBottomView.bottomSheetPeekHeight
        if (initPeekHeight != null && initPeekHeight > 0) {
            peekHeight = initPeekHeight
        }
        
        // 4 is the collapsed bottom sheet state
        val targetState = initTargetState ?: 4
        logger.debug("showPickupDropoffInBottomSheet, peekHeight = $peekHeight targetState: $targetState")
        
        if (!pickupDropoffInBottomSheet) {
            // First time showing in bottom sheet
            if (peekHeight > 0) {
                // First-time install, done only with a positive height.
                binding.bsAddressBottomSheet.setViewContent(
                        pickupDropoffBottomView, null, peekHeight, false, 4, targetState, false)
                    .startCollapsed(false)
                    .showSystemUIMask()
                    .setBottomSheetTargetState(5)
                    .setBottomSheetCancelable(false)
                    .setDraggable(false)
                    .setAnimationEnabled(false)
                    .setPickupDropoffFlow(false)
                    .lockBottomSheet = false
                
                // The flag is set only in this branch, so a call made while the height is still 0
                // leaves it false and a later call retries the install.
                pickupDropoffInBottomSheet = true
                pickupDropoffBottomView.applyBottomSheetState(targetState)
                setPeekHeight(peekHeight)

                // The init event and the collapsed-state callback run only for a collapsed target
                // while the trip state machine is idle.
                if(targetState == 4 && TripStateMachine.getInstance().getState() is IdleState) {
                    TripStateMachine.getInstance().dispatch(
                        Event.Builder(PickupDropoffBottomStateInitEvent::class.java).setPayload(
                            targetState
                        )
                    )
                    pickupDropoffBottomView.onCollapsedInitialState()
                }


            }
        } else {
            // Content is already installed; the height is refreshed only while the sheet is in
            // state 4, and other states leave it unchanged.
            logger.debug("showPickupDropoffInBottomSheet binding.bsAddressBottomSheet.state = ${binding.bsAddressBottomSheet.state}")
            logger.debug("showPickupDropoffInBottomSheet !bottomSheetPeekHeightInitialized = ${!bottomSheetPeekHeightInitialized}")
            // Already showing in bottom sheet, just update height if needed
            if (binding.bsAddressBottomSheet.state == 4) {
                updatePeekHeight(peekHeight)
            }
        }
    }

    /**
     * Uses state 4 as the target.
     */
    fun showViewType(viewType: ViewType) {
        showViewTypeWithState(viewType, 4)
    }

    fun showViewTypeWithState(viewType: ViewType, targetState: Int) {
        this.viewType = viewType
        when (viewType) {
            ViewType.CHANGE_PASSENGERS -> {
                resetChangePlusOneTypesView()
            }
            ViewType.PICKUP_DROPOFF -> {
                // Clearing the flag forces a reinstall. The stored height is passed in, so a last
                // applied 420 reinstalls at 420 instead of the view's current height; a stored 0
                // falls back to the view's height.
                pickupDropoffInBottomSheet = false
                showPickupDropoffInBottomSheet(peekHeight, targetState)
            }
            ViewType.POI_SELECTION -> {
                showPoiSelectionView()
            }
            ViewType.MANUAL_SELECTION -> {
                showManualSelectionView()
            }
        }
        (viewModel as AddressesViewModel).onBottomViewChanged()
    }

    override fun onBottomSheetStateChanged(bottomSheet: View, newState: Int) {
        super.onBottomSheetStateChanged(bottomSheet, newState)

        logger.debug("onBottomSheetStateChanged, newState = $newState")
        // 3 is the expanded bottom sheet state
        if (newState == 3) {
            // Reaching state 3 counts as initialized even if no height update happened.
            bottomSheetPeekHeightInitialized = true
        }

        viewModel?.updateBottomSheetState(newState)
        // Sends true only for state 4; nothing is sent until the activity-scoped LiveData has
        // emitted a view model.
        subServicesViewModel?.setBottomSheetCollapsed(newState == 4)
    }

    fun getBottomSheetState(): Int {
        return binding.bsAddressBottomSheet.state
    }

    fun getCurrentViewType(): ViewType {
        return viewType
    }

    override fun getDimensions(): List<Dimension> {
        val machine = TripStateMachine.getInstance()
        val state = machine.getState()
        val animatedVisibility = (viewModel as AddressesViewModel).getAnimatedVisibility().value

        // Outside a visible idle state, or in a set-on-map state, the view reports a zero-sized
        // bottom dimension, so it takes no space.
        if (state !is IdleState || state is SetOnMapInterface ||
                animatedVisibility != AnimatedVisibility.ANIMATE_VISIBLE) {
            return listOf(Dimension(AddressBottomView::class.java, DimensionType.BOTTOM, 0, 0))
        }
        val width = measuredWidth
        // Includes the sticky bottom view, so it can differ from the peekHeight field logged on
        // the next line.
        val bottomHeight = getPeekHeight()
        logger.debug("getDimensions, peekHeight = $peekHeight bottomHeight: $bottomHeight animatedVisibility: $animatedVisibility")
        return listOf(Dimension(AddressBottomView::class.java, DimensionType.BOTTOM, bottomHeight, width))
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.address_bottom_layout
    }

    fun getPeekHeight(): Int {
        return binding.bsAddressBottomSheet.getPeekHeightIncludingStickBottomView()
    }

    override fun initChildViews() {
        initPickupDropoffView()
        initChangePlusOneTypesView()
        initPoiSelectionView()
        initManualSelectionView()
        // Registers this view so that sheet state changes arrive in onBottomSheetStateChanged.
        binding.bsAddressBottomSheet.setBottomSheetListener(this)

        // Observation is bound to the hosting activity, so it ends when the activity is destroyed.
        // subServicesViewModel stays null until the first emission, which is why it is used with a
        // safe call.
        val activity = ContextActivityResolver.resolveActivity(this)
        val subServicesVM = TripStateMachine.getInstance().getViewModelLiveData(activity, SubServicesViewModel::class.java)
        subServicesVM.observe(activity) { vm -> this.subServicesViewModel = vm }
    }

    override fun bindViewModel(addressesViewModel: MutableLiveData<AddressesViewModel>?) {
        binding.setViewModel(addressesViewModel)
    }

    /**
     * The reference is dropped before super so that later safe calls do nothing.
     */
    override fun onDetachedFromWindow() {
        changePlusOneTypesView = null
        super.onDetachedFromWindow()
    }

    fun dismissChangePlusOneTypes() {
        changePlusOneTypesView?.hideView()
    }

    override fun setViewModel(viewModel: MutableLiveData<AddressesViewModel>) {
        super.setViewModel(viewModel)

        // These lateinit children exist only after initChildViews; calling setViewModel earlier
        // throws UninitializedPropertyAccessException.
        pickupDropoffBottomView.setViewModel(viewModel)
        changePlusOneTypesView?.setViewModel(viewModel)
        poiSelectionView.setViewModel(viewModel)
        manualSelectionView.setViewModel(viewModel)
    }

    fun syncPeekHeight(isVisible: Boolean) {
        // Always takes the pickup/dropoff view's height, whatever view type is shown; unlike
        // updatePeekHeight, 0 and unchanged values are not skipped and nothing is saved.
        val peekHeight = pickupDropoffBottomView.bottomSheetPeekHeight
        binding.bsAddressBottomSheet.setPeekHeight(peekHeight)
        setPeekHeight(peekHeight)
    }

    override fun onViewModelAttached(viewModel: AddressesViewModel?) {
        super.onViewModelAttached(viewModel)
        // Only pickup/dropoff content is shown again when a view model attaches; other view types
        // stay as they are.
        if (viewType == ViewType.PICKUP_DROPOFF) {
            showPickupDropoffInBottomSheet()
        }
    }

    /**
     * If the type is already shown, only the sheet state is moved; otherwise the content is
     * switched, with bottomSheetState as the target state.
     */
    fun setBottomSheetStateForType(bottomSheetState: Int, type: ViewType) {
        if (viewType == type) {
            binding.bsAddressBottomSheet.setBottomSheetStateByOuterWithoutFurtherHandling(bottomSheetState)
        } else {
            showViewTypeWithState(type, bottomSheetState)
        }
    }
}
