package via.rider.model

/**
 * The expense code (and note) the rider used last, offered again on the proposal.
 */
data class RecentExpenseCode(
    val expenseCode: String,
    val expenseNote: String? = null
)
