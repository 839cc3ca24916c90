package via.rider.components.tracking

import androidx.compose.runtime.internal.StabilityInferred
import isleofman.rider.R
import via.rider.ViaRiderApplication
import kotlin.math.roundToInt

/*
 * This class represents the state of the booking flow progress.
 */
@StabilityInferred(parameters = 0)
abstract class BookingFlowProgress protected constructor() {
    /**
     * As a LinkedHashSet, this keeps completion order. previousStep and nextCompletedStep walk
     * that order.
     */
    private var completedSteps: MutableSet<String>? = null
    private var steps: MutableList<String>? = null
    var currentStep: String? = null
        private set
    var pendingStep: String? = null
        private set
    private var loading = false

    /**
     * When this is false, isStepAvailable accepts only currentStep, so selectCurrentStep cannot
     * move to another step.
     */
    private var unrestricted: Boolean = true

    private fun countCompleted(): Int {
        return if (this.completedSteps == null) 0 else this.completedSteps!!.size
    }

    private fun isCompleted(step: String): Boolean {
        return this.completedSteps != null && this.completedSteps!!.contains(step)
    }

    private fun isAccessible(step: String): Boolean {
        return unrestricted || step == this.currentStep
    }

    /**
     * @return Returns the index of the specified step, -1 if the step is not in the list of all steps,
     * or null if there are no steps
     */
    fun getStepIndex(step: String): Int? {
        return if (this.steps != null) this.steps!!.indexOf(step) else null
    }

    val nextStep: String?
        /**
         * @return Returns the next step or null if there is no next step
         */
        get() {
            if (this.steps == null) {
                return null
            } else {
                // A null or unknown currentStep gives index -1 + 1 = 0, so the next step is the
                // first one.
                val index: Int = this.steps!!.indexOf(currentStep) + 1
                return if (index < this.stepCount) this.steps!!.get(index) else null
            }
        }

    val previousStep: String?
        /**
         * @return Returns the previous step or null if there is no previous step
         */
        get() {
            // Without a pending step, move back through the steps list. With one, move back
            // through completion order. If the pending step is the first completed step or not
            // completed at all, this falls back to currentStep.
            if (pendingStep == null || pendingStep!!.isEmpty()) {
                if (this.steps == null) {
                    return null
                } else {
                    // A null or unknown currentStep gives -2, so this returns null.
                    val prevIndex: Int = this.steps!!.indexOf(currentStep) - 1
                    return if (prevIndex >= 0) this.steps!!.get(prevIndex) else null
                }
            } else {
                if (this.completedSteps == null) {
                    return null
                } else {
                    val completedList: MutableList<String?> = ArrayList(this.completedSteps)
                    val completedStepIndex: Int = completedList.indexOf(pendingStep) - 1
                    return if (completedStepIndex >= 0) completedList.get(completedStepIndex) else currentStep
                }
            }
        }

    val stepCount: Int
        get() = if (this.steps == null) 0 else this.steps!!.size

    /**
     * @return Returns the progress of the current step by its index of the total available steps
     */
    val progressPercent: Int
        get() {
            val stepCount: Int = this.stepCount
            // For example, the third of 4 steps gives 3/4*100 = 75. The first of 3 gives 33.3,
            // which rounds to 33. A single step, no current step or an unknown step gives 100.
            if (stepCount <= 1 || this.currentStep == null) {
                return 100
            } else {
                val stepIndex: Int = this.steps!!.indexOf(currentStep)
                return if (stepIndex < 0) {
                    100
                } else {
                    // Round to an integer percent value:
                    ((stepIndex + 1).toDouble() / stepCount * 100).roundToInt()
                }
            }
        }

    val isLoading: Boolean
        get() = this.loading

    /**
     * @return Returns the completed step that follows the pending step or null if there is none
     */
    val nextCompletedStep: String?
        get() {
            if (this.completedSteps == null) {
                return null
            } else {
                val completedList: MutableList<String?> = ArrayList(this.completedSteps)
                // A null or uncompleted pending step gives index 0, so this returns the first
                // completed step.
                val index: Int = completedList.indexOf(pendingStep) + 1
                return if (index < this.countCompleted()) this.completedSteps!!.elementAt(index) else null
            }
        }

    /**
     * Marks a step as completed
     *
     * @param step Name of the step to be marked as completed
     */
    fun markCompleted(step: String) {
        // The set is created lazily here, or by setSteps.
        if (this.completedSteps == null) {
            this.completedSteps = LinkedHashSet<String>()
        }

        // A duplicate is ignored, so the step keeps its first completion position.
        if (this.completedSteps != null && !this.completedSteps!!.contains(step)) {
            this.completedSteps!!.add(step)
        }
    }

    /**
     * @param step Name of the step to be set as current step
     * @return Returns true if the step is available in the current steps list, else false
     */
    fun isStepAvailable(step: String): Boolean {
        return this.isAccessible(step) && this.steps != null && this.steps!!.contains(step)
    }

    /**
     * Sets the current step to the specified step if it exists in the steps list and returns true.
     * Else returns false.
     *
     * @param step Name of the step to be set as current step
     * @return Returns true if step is set, else false
     */
    fun selectCurrentStep(step: String): Boolean {
        if (this.isStepAvailable(step)) {
            this.currentStep = step
            // Changing the current step always drops any pending step.
            this.pendingStep = null
            return true
        }

        return false
    }

    fun selectPendingStep(step: String): Boolean {
        // Only completed steps can be pending; currentStep is left unchanged.
        if (this.isCompleted(step)) {
            this.pendingStep = step
            return true
        }

        return false
    }

    /**
     * Returns the label for the specified step, which contains its position and the total number of steps.
     * Format: "x of y", where x starts from 1.
     *
     * @param step Name of the step for which the label should be returned
     * @return Returns the label of the specified step or null if the step is not found or there is at most one step
     */
    fun getStepLabel(step: String): String? {
        val stepCount: Int = this.stepCount
        if (stepCount <= 1) {
            return null
        } else {
            val stepIndex: Int = this.steps!!.indexOf(step)
            if (stepIndex <= -1) {
                // The specified step doesn't exist in the steps list:
                return null
            } else {
                val of: String = ViaRiderApplication.getInstance().localizedResources.getString(R.string.of)

                // Starting index at 1:
                return (stepIndex + 1).toString() + " " + of + " " + stepCount
            }
        }
    }

    /**
     * Clears all the state and initializes a new sequential steps flow
     *
     * @param steps List of steps for the flow
     */
    fun setSteps(steps: List<String>) {
        // Reset state:
        this.loading = false
        // Copying means later changes to the caller's list do not affect the flow, and removeStep
        // edits only this copy.
        this.steps = ArrayList(steps)
        this.completedSteps = LinkedHashSet()
        this.unrestricted = true
        this.currentStep = null
        this.pendingStep = null
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Removes a step from the list of completed steps
     *
     * @param step Name of the step to be removed from the completed steps list
     */
    fun removeCompleted(step: String) {
        // pendingStep is not cleared here even if it was the removed step.
        if (this.completedSteps != null) {
            this.completedSteps!!.remove(step)
        }
    }

    /**
     * Removes a step from all steps list
     *
     * @param step Name of the step to be removed from the steps list
     */
    fun removeStep(step: String) {
        if (this.steps != null && this.steps!!.contains(step)) {
            // Only the first occurrence is removed. currentStep is kept even if it was the removed
            // step.
            this.steps!!.removeAt(this.steps!!.indexOf(step))
        }
    }

    fun setUnrestricted(unrestricted: Boolean) {
        this.unrestricted = unrestricted
    }
}
