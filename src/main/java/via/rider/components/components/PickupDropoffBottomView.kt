package via.rider.components.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.ui.platform.AbstractComposeView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import isleofman.rider.R
import via.rider.adapters.AddressSuggestionsAdapter
import via.rider.databinding.OriginDestinationBindingBase
import via.rider.features.subservices.SubServicesViewModel
import via.rider.model.AddressType
import via.rider.model.SerializableSuggestion
import via.rider.statemachine.TripStateMachine
import via.rider.util.ContextActivityResolver
import via.rider.viewmodel.AddressesViewModel
import via.rider.viewmodel.IdleViewModel2
import via.smvvm.BaseView

/**
 * The pickup and drop-off content of the map screen's bottom sheet: the two addresses, the address
 * suggestions under them, and a collapsed or expanded header as the sheet's state says.
 */
class PickupDropoffBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<OriginDestinationBindingBase, AddressesViewModel>(context, attrs, defStyleAttr) {

    private var viewHeightChangeObserver: Observer<Int>? = null
    private var lastPeekHeight = 0

    /**
     * The height of the sheet collapsed: everything above the address suggestions, measured at the
     * screen's width. A Compose row measures only in a window: until the sheet is shown it counts
     * as empty, and the height is told again once it is laid out.
     */
    val bottomSheetPeekHeight: Int
        get() {
            val main = binding.llMain
            val widthSpec = MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels, MeasureSpec.EXACTLY)
            var height = main.paddingTop
            for (i in 0 until main.childCount) {
                val child = main.getChildAt(i)
                if (child === binding.rlAddress) {
                    break
                }
                if (child.visibility != View.GONE && (child !is AbstractComposeView || child.isAttachedToWindow)) {
                    child.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                    val params = child.layoutParams as MarginLayoutParams
                    height += child.measuredHeight + params.topMargin + params.bottomMargin
                }
            }
            return height
        }

    override fun getLayoutResourceId(): Int = R.layout.origin_destination_bottom_sheet

    override fun initViews() {
        binding.rvAddresses.adapter = AddressSuggestionsAdapter(
            context, ArrayList(), AddressType.PICKUP
        ) { suggestion -> onSuggestionClicked(suggestion) }
        // Tells the observer each time the collapsed height changes.
        binding.llMain.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val peekHeight = bottomSheetPeekHeight
            if (peekHeight != lastPeekHeight) {
                lastPeekHeight = peekHeight
                viewHeightChangeObserver?.onChanged(peekHeight)
            }
        }
    }

    /**
     * The confirm button under the addresses follows the idle map's view model; the sub-services
     * bar, the one that the address sheet tells whether it is collapsed.
     */
    override fun bindViewModel(viewModel: MutableLiveData<AddressesViewModel>?) {
        binding.setAddressesLiveData(viewModel)
        val activity = ContextActivityResolver.resolveActivity(this)
        val ctaLiveData = TripStateMachine.getInstance().getViewModelLiveData(activity, IdleViewModel2::class.java)
        binding.setCtaLiveData(ctaLiveData)
        binding.originConfirmButton.setViewModel(ctaLiveData)
        binding.setSubServicesViewModel(
            TripStateMachine.getInstance().getViewModelLiveData(activity, SubServicesViewModel::class.java).value
        )
    }

    private fun onSuggestionClicked(suggestion: SerializableSuggestion) {
        viewModel?.onSuggestionClicked(suggestion)
    }

    fun setOnViewHeightChangeObserver(observer: Observer<Int>) {
        viewHeightChangeObserver = observer
    }

    /**
     * Expanded (3), the sheet shows the full header; otherwise the collapsed one, whose arrow
     * offers to expand it.
     */
    fun applyBottomSheetState(state: Int) {
        val expanded = state == 3
        binding.llExpandedTop.visibility = if (expanded) View.VISIBLE else View.GONE
        binding.llCollapsedTop.visibility = if (expanded) View.GONE else View.VISIBLE
        binding.ivBottomSheetStateArrow.rotation = if (expanded) 180f else 0f
        binding.ivBottomSheetStateArrowButton.contentDescription =
            context.getString(if (expanded) R.string.talkback_collapse else R.string.talkback_expand)
    }

    /**
     * The sheet first settles collapsed: the observer is told the collapsed height.
     */
    fun onCollapsedInitialState() {
        lastPeekHeight = bottomSheetPeekHeight
        viewHeightChangeObserver?.onChanged(lastPeekHeight)
    }

    override fun onBottomSheetStateChanged(bottomSheet: View, newState: Int) {
        super.onBottomSheetStateChanged(bottomSheet, newState)
        // Dragging (1) and settling (2) keep the header as it is until the sheet settles.
        if (newState != 1 && newState != 2) {
            applyBottomSheetState(newState)
        }
    }
}
