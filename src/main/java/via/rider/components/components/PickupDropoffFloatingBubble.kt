/*
 * Shows the pickup/dropoff bubble layout, bound to the floating-pin view model type. TalkBack
 * announces the bubble's container as a button.
 */
package via.rider.components.components

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.MutableLiveData
import isleofman.rider.R
import via.rider.databinding.PickupDropoffBubbleBinding
import via.rider.infra.utils.AccessibilityUtils
import via.rider.viewmodel.FloatingPinViewModel
import via.smvvm.BaseView

class PickupDropoffFloatingBubble : BaseView<PickupDropoffBubbleBinding?, FloatingPinViewModel?> {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun getLayoutResourceId(): Int {
        return R.layout.pickup_dropoff_floating_bubble_layout
    }

    override fun observeViewModel(customViewModel: MutableLiveData<FloatingPinViewModel?>?) {
        // Hands the LiveData itself, not its current value, to the binding, so the layout can read
        // the model as it changes.
        binding!!.setViewModel(customViewModel)
    }

    override fun setupAccessibility() {
        binding!!.llPickupDropoffFloatingBubbleContainer.let {
            AccessibilityUtils
                .changeTalkBackViewClassNameToButton(it)
        }
    }
}
