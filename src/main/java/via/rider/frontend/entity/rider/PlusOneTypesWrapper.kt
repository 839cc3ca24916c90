/*
 * Holds lists of passenger and item plus-one types and exposes them as one concatenated list,
 * passengers first. Equality and hashing use only the two source lists.
 */
package via.rider.frontend.entity.rider

class PlusOneTypesWrapper(val plusOneTypesPassengers: List<PlusOneType>?, val plusOneTypesItems: List<PlusOneType>?) {
    /**
     * Built once at construction; if both lists are null or empty, it is an empty list.
     */
    val allPlusOneTypes: List<PlusOneType> = mergeTypes()

    constructor() : this(null, null)

    private fun mergeTypes(): MutableList<PlusOneType> {

        // Copies the passengers into a new list so addAll never changes the caller's list. For
        // example, passengers [A,B] and items [C] give [A,B,C].
        val waystop: MutableList<PlusOneType> = if (plusOneTypesPassengers.isNullOrEmpty()) mutableListOf() else ArrayList(plusOneTypesPassengers)
        if (!plusOneTypesItems.isNullOrEmpty()) {
            waystop.addAll(plusOneTypesItems)
        }
        return waystop
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PlusOneTypesWrapper

        if (plusOneTypesPassengers != other.plusOneTypesPassengers) return false
        if (plusOneTypesItems != other.plusOneTypesItems) return false

        return true
    }

    override fun hashCode(): Int {
        var result = plusOneTypesPassengers?.hashCode() ?: 0
        result = 31 * result + (plusOneTypesItems?.hashCode() ?: 0)
        return result
    }

    val isEmpty: Boolean
        get() = plusOneTypesPassengers.isNullOrEmpty()
}
