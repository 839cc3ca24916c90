package via.rider.components.tracking

/**
 * The booking flow steps as the preschedule handlers change them: steps are completed (taken off
 * the list of steps still to show) and added back, over the shared [SharedBookingFlowProgress].
 */
class BookingFlowTrackerProvider private constructor(private val progress: BookingFlowProgress) {

    companion object {
        @JvmStatic
        fun getInstance(): BookingFlowTrackerProvider =
            BookingFlowTrackerProvider(SharedBookingFlowProgress.getInstance())
    }

    val pendingStep: String?
        get() = progress.pendingStep

    /** The index of the current step in the steps list, or null when there is none. */
    val currentStepIndex: Int?
        get() = progress.currentStep?.let { progress.getStepIndex(it) }

    /** The flow sets its loading flag on every step back and clears it on every step forward. */
    fun isMovingBackward(): Boolean = progress.isLoading

    fun completeStep(step: String) {
        progress.removeStep(step)
        progress.markCompleted(step)
    }

    fun removeStep(step: String) {
        progress.removeStep(step)
    }

    /**
     * Appends the step to the steps list unless it is there already. The progress only takes a
     * whole new list, so the list is rebuilt and the completed steps (in completion order), the
     * current and pending step and the loading flag are put back.
     */
    fun addStep(step: String) {
        if ((progress.getStepIndex(step) ?: -1) >= 0) {
            return
        }
        val names = BookingFlowTrackingStep.values().map { it.name }
        val steps = names.filter { (progress.getStepIndex(it) ?: -1) >= 0 }
            .sortedBy { progress.getStepIndex(it) } + step
        val currentStep = progress.currentStep
        val pendingStep = progress.pendingStep
        val loading = progress.isLoading
        val completedSteps = completedInOrder(names)

        progress.setSteps(steps)
        completedSteps.forEach { progress.markCompleted(it) }
        currentStep?.let { progress.selectCurrentStep(it) }
        pendingStep?.let { progress.selectPendingStep(it) }
        progress.setLoading(loading)
    }

    /**
     * A step is completed when it can be made pending; the step after each one in completion order
     * is then the next completed step. This moves the pending step, which addStep restores.
     */
    private fun completedInOrder(names: List<String>): List<String> {
        val completed = names.filter { progress.selectPendingStep(it) }
        val following = completed.associateWith {
            progress.selectPendingStep(it)
            progress.nextCompletedStep
        }
        val first = completed.firstOrNull { step -> following.values.none { it == step } }
        return generateSequence(first) { following[it] }.take(completed.size).toList()
    }
}
