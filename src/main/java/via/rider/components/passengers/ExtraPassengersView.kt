/*
 * Passenger counter view that, before the base class handles a count change, swaps its plusOneType
 * for the matching entry in the manager's current plus-one types and carries over the count held
 * on the previous object.
 */
package via.rider.components.passengers

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import via.rider.managers.ConcessionPlusOneManager

@StabilityInferred(parameters = 0)
class ExtraPassengersView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PassengerCountView(context, attrs, defStyleAttr) {

    override fun onPassengerCountChanged(currentPassengersCount: Int, notifyPassengersCount: Boolean) {
        // Without current types the whole method returns early, so the base class is not notified
        // either.
        val currentPlusOneTypes = ConcessionPlusOneManager.getInstance().currentPlusOneTypes ?: return
        currentPlusOneTypes.allPlusOneTypes.find { it.id == plusOneType.id }?.let { type ->
            type.currentPassengersCount = plusOneType.currentPassengersCount //Copy the current passengers count to the matching plus one type item.
            plusOneType = type
        }
        super.onPassengerCountChanged(currentPassengersCount, notifyPassengersCount)
    }
}
