/*
 * Checks whether two lists share at least one element, compared with equals.
 */
package via.rider.features.common.extension

object ListExtensions {
    /**
     * Gives false when list1 is empty; each list1 item is searched for in list2 in turn.
     */
    fun <T> containsAny(list1: List<T>, list2: List<T>): Boolean {
        return list1.any {
            list2.contains(it)
        }
    }
}
