package via.rider.activities.nextrides

/**
 * The statuses shown above the rides list; at most two are displayed.
 */
class DisplayStatusGroup(val statuses: List<DisplayStatus>) {

    val isVisible: Boolean
        get() = statuses.isNotEmpty()

    fun hasSecondStatus(): Boolean = statuses.size > 1
}
