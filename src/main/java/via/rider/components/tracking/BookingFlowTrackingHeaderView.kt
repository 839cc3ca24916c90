/*
 * A compound header that inflates its layout into itself and shows a title, a back button, an
 * optional "x of y" tracking label and a progress bar. Step data comes from the shared
 * SharedBookingFlowProgress instance. setCurrentStep fetches the label and percent from it, and
 * updateTrackingNumber shows or hides the label, adjusts the container's top margin and animates
 * the bar. setProgress and resetProgress always hide the label. hasEnoughSteps compares the step
 * count with a configured minimum.
 */
package via.rider.components.tracking

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import androidx.compose.runtime.internal.StabilityInferred
import isleofman.rider.R
import via.rider.ViaRiderApplication
import via.rider.databinding.BookingFlowTrackingHeaderBinding
import via.rider.repository.LocalRiderConfigurationRepository

@StabilityInferred(parameters = 0)
class BookingFlowTrackingHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val binding: BookingFlowTrackingHeaderBinding =
        BookingFlowTrackingHeaderBinding.inflate(
            LayoutInflater.from(context), this, true,
        )

    val progress: Int
        get() = binding.progressBar.progress

    fun setProgressImportantForAccessibility(isImportantForAccessibility: Boolean) {
        binding.progressBar.importantForAccessibility = if (isImportantForAccessibility) {
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    fun setTitleText(text: String) {
        binding.tvTitle.text = text
    }

    fun setBackButton(listener: OnClickListener, step: String, forceShowBackButton: Boolean = false) {
        val stepIndex = SharedBookingFlowProgress.Companion.getInstance().getStepIndex(step)
        // A null index (no steps), -1 (unknown step) or 0 (the first step) hides the button unless
        // forceShowBackButton is set.
        val showBack = (stepIndex != null && stepIndex > 0) || forceShowBackButton
        // The listener is removed when the button is hidden, so a hidden button cannot fire.
        binding.ivBack.setOnClickListener(if (showBack) listener else null)
        binding.ivBack.visibility = if (showBack) VISIBLE else GONE
    }

    fun setCurrentStep(step: String) {
        val progress: BookingFlowProgress = SharedBookingFlowProgress.Companion.getInstance()
        // For step index 1 of 4 steps, the label is "2 of 4" and the percent is 50. The label is
        // null when there is at most one step or the step is not listed.
        updateTrackingNumber(progress.getStepLabel(step), progress.progressPercent)
    }

    /**
     * @param step Tracking number string or null
     */
    private fun updateTrackingNumber(step: String?, progress: Int) {
        // Assumes the container's layout params are MarginLayoutParams; any other type makes this
        // cast throw.
        val layoutParams = binding.headerContainer.layoutParams as MarginLayoutParams
        // An empty or null label uses the plain top margin. A shown label uses the larger "with
        // tracker" margin.
        if (step.isNullOrEmpty()) {
            binding.tvTracking.visibility = GONE
            layoutParams.setMargins(
                layoutParams.leftMargin,
                this.context.resources.getDimensionPixelOffset(
                    R.dimen.tracking_header_margin_top,
                ),
                layoutParams.rightMargin,
                layoutParams.bottomMargin,
            )
        } else {
            binding.tvTracking.visibility = VISIBLE
            binding.tvTracking.text = step
            layoutParams.setMargins(
                layoutParams.leftMargin,
                this.context.resources.getDimensionPixelOffset(
                    R.dimen.tracking_header_margin_top_with_tracker,
                ),
                layoutParams.rightMargin,
                layoutParams.bottomMargin,
            )
        }
        // Assigning the params back applies the changed margin to the view.
        binding.headerContainer.layoutParams = layoutParams
        setProgressAnimate(progress)
    }

    private fun getMinNumOfSteps(): Int {
        val appConfigurationRepository = LocalRiderConfigurationRepository.getInstance(
            ViaRiderApplication.getInstance(),
        )
        val appConfigurationMap = appConfigurationRepository.appConfigurationMap
        // Falls back to 2 when the configuration map or its value is absent.
        return appConfigurationMap?.minNumOfStepsToShowTrackingNumber
            ?: 2
    }

    private fun setProgressAnimate(progressTo: Int) {
        // Animates through the bar's progress setter, from its current value to the target over
        // 500 ms and slowing near the end.
        val animation = ObjectAnimator.ofInt(binding.progressBar, "progress", binding.progressBar.progress, progressTo)
        animation.duration = 500
        animation.interpolator = DecelerateInterpolator()
        animation.start()
    }

    fun hasEnoughSteps(): Boolean {
        val progress: BookingFlowProgress = SharedBookingFlowProgress.Companion.getInstance()
        return progress.stepCount >= getMinNumOfSteps()
    }

    fun resetProgress() {
        // 100 fills the bar, and the tracking label is hidden.
        setProgress(100)
    }

    fun setProgress(progress: Int) {
        updateTrackingNumber(null, progress)
    }
}
