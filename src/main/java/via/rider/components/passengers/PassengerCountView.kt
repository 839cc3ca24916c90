package via.rider.components.passengers

import android.content.Context
import android.util.AttributeSet

/**
 * A passenger type row that counts: the count stays within the type's minimum and maximum, is
 * written to the type and shown.
 */
open class PassengerCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PassengerElementView(context, attrs, defStyleAttr) {

    override fun onPassengerCountChanged(currentPassengersCount: Int, notifyPassengersCount: Boolean) {
        val min = plusOneType.minPassengersCount ?: 0
        val max = plusOneType.maxPassengersCount ?: Int.MAX_VALUE
        val count = currentPassengersCount.coerceIn(min, max.coerceAtLeast(min))
        plusOneType.currentPassengersCount = count
        showCount(count)
        if (notifyPassengersCount) {
            typeSelectedCallback?.call(plusOneType)
        }
    }
}
