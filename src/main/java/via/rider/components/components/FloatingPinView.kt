/*
 * Moves a floating map pin in two separate ways. First, onBindViewModel compares the view model's
 * floating flag with the inner marker pin's position and with the running animators, then starts
 * liftoffAnimation or landAnimation; each of these cancels the other first. Second,
 * onDimensionsChange moves this whole view inside its RelativeLayout parent by changing its own
 * top and bottom margins, either at once or by animation. This view's layout params must be
 * RelativeLayout.LayoutParams, and the pin's must be margin params.
 */
package via.rider.components.components

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import androidx.annotation.IntRange
import androidx.lifecycle.MutableLiveData
import isleofman.rider.R
import via.rider.databinding.FloatingPinViewBinding
import via.rider.infra.logging.ViaLogger
import via.rider.util.ContextActivityResolver
import via.rider.viewmodel.FloatingPinViewModel
import via.smvvm.BaseView
import via.smvvm.dimensions.Dimension
import via.smvvm.dimensions.DimensionType

class FloatingPinView : BaseView<FloatingPinViewBinding?, FloatingPinViewModel?> {
    /**
     * Resting bottom margin of the inner pin, in pixels, read once in the constructor; the landed
     * test and the fallback margin both compare against it.
     */
    private val defaultBottomMargin: Int
    /**
     * Kept so that a landing can cancel a liftoff in progress, and so that onBindViewModel can see
     * whether one is running.
     */
    private var liftoffAnimator: AnimatorSet? = null
    private var landAnimator: AnimatorSet? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        defaultBottomMargin = context.resources.getDimensionPixelSize(
            R.dimen.marker_pin_bottom_default_margin
        )
    }

    /**
     * Falls back to defaultBottomMargin when the pin's params carry no margins, which makes
     * isLanded report true.
     */
    private val currentMarkerBottomMargin: Int
        get() {
            val layoutParams = binding!!.markerPin.layoutParams
            var currentMarkerBottom = defaultBottomMargin
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                currentMarkerBottom = layoutParams.bottomMargin
            }
            return currentMarkerBottom
        }

    /**
     * Any margin at or below the resting value counts as landed, so a pin in the second landing
     * phase (zero up to rest) already counts as landed.
     */
    private val isLanded: Boolean
        get() = currentMarkerBottomMargin <= defaultBottomMargin

    /**
     * The phases take 250 ms accelerating, then 70 ms decelerating, 320 ms in all. The first phase
     * always starts at the flying margin, not where a cancelled liftoff left the pin, so an
     * interrupted liftoff jumps to the top before it falls.
     */
    private fun landAnimation() {
        if (liftoffAnimator != null) liftoffAnimator!!.cancel()
        val animatorSet = AnimatorSet()

        // drop from the flying margin to zero, then settle at the default margin
        val animatorTop: Animator = createMarginAnimator(
            resources.getDimensionPixelSize(R.dimen.marker_pin_bottom_flying_margin),
            0,
            LAND_PHASE_1_ANIMATION_DURATION,
            AccelerateInterpolator()
        )
        val animatorBottom: Animator = createMarginAnimator(
            0,
            resources.getDimensionPixelSize(R.dimen.marker_pin_bottom_default_margin),
            LAND_PHASE_2_ANIMATION_DURATION,
            DecelerateInterpolator()
        )
        animatorSet.playSequentially(animatorTop, animatorBottom)
        animatorSet.start()
        landAnimator = animatorSet
    }

    /**
     * Cancels any landing, then raises the pin from the fixed resting margin to the flying margin
     * in one 300 ms accelerating animation.
     */
    private fun liftoffAnimation() {
        if (landAnimator != null) landAnimator!!.cancel()
        val animatorSet = AnimatorSet()

        val animatorTop: Animator = createMarginAnimator(
            resources.getDimensionPixelSize(R.dimen.marker_pin_bottom_default_margin),
            resources.getDimensionPixelSize(R.dimen.marker_pin_bottom_flying_margin),
            LIFTOFF_PHASE_1_ANIMATION_DURATION,
            AccelerateInterpolator()
        )
        animatorSet.play(animatorTop)
        animatorSet.start()
        liftoffAnimator = animatorSet
    }

    /**
     * Animates the pin's bottom margin from its current value.
     *
     * @param toMargin
     * pin bottom margin
     */
    private fun animateBottomMargin(@IntRange(from = 0) toMargin: Int): Animator {
        // Starts from this view's current bottom margin, so a new change continues from where the
        // view now sits; the animator runs for 200 ms and starts here.
        val animator = ValueAnimator.ofInt(floatingPinLayoutParams.bottomMargin, toMargin)
        animator.duration = ANIMATION_DURATION.toLong()
        animator.addUpdateListener { onBottomMarginAnimationUpdate(it) }
        animator.start()
        return animator
    }

    /**
     * Builds the animator but does not start it; the caller's AnimatorSet sets the order. Each
     * frame goes to onMarginAnimationUpdate, which writes the inner pin's margin, not this view's.
     */
    private fun createMarginAnimator(
        @IntRange(from = 0) from: Int,
        @IntRange(from = 0) to: Int,
        animDuration: Long,
        animInterpolator: TimeInterpolator?
    ): Animator {
        val animator = ValueAnimator.ofInt(from, to)
        animator.duration = animDuration
        animator.interpolator = animInterpolator
        animator.addUpdateListener { valueAnimator: ValueAnimator -> onMarginAnimationUpdate(valueAnimator) }
        return animator
    }

    /**
     * Sets this view's top and bottom margins, sets left and right to zero, and requests a layout
     * so the change shows.
     */
    private fun applyMargins(
        @IntRange(from = 0) top: Int,
        @IntRange(from = 0) bottom: Int
    ) {
        floatingPinLayoutParams.setMargins(0, top, 0, bottom)
        requestLayout()
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.layout_floating_pin_view
    }

    override fun observeViewModel(customViewModel: MutableLiveData<FloatingPinViewModel?>?) {
        // Binding the LiveData together with a lifecycle owner resolved from this view lets the
        // layout's bindings follow view model updates.
        binding!!.setViewModel(customViewModel)
        binding!!.setLifecycleOwner(ContextActivityResolver.resolveLifecycleOwner(this))
    }

    /**
     * Applies each dimension in order and returns true if at least one margin differed from its
     * target. Null entries and types other than TOP and BOTTOM are skipped. Margins are read again
     * on each pass, so a later entry sees earlier changes that were applied at once.
     */
    fun onDimensionsChange(vararg dimensions: Dimension?): Boolean {
        var animate = false
        for (dimension in dimensions) {
            val marginBottom: Int = floatingPinLayoutParams.bottomMargin
            val marginTop: Int = floatingPinLayoutParams.topMargin
            if (dimension?.type === DimensionType.BOTTOM) {
                if (marginBottom == dimension.value) continue
                animate = true
                // A view at bottom margin zero jumps straight to the target; otherwise the change
                // animates. For example, 0 to 120 applies at once, while 40 to 120 runs over 200
                // ms.
                if (marginBottom > 0) {
                    animateBottomMargin(dimension.value)
                } else {
                    applyMargins(floatingPinLayoutParams.topMargin, dimension.value)
                }
                logger.debug("onDimensionsChange bottomMargin: $marginBottom")
            } else if (dimension?.type === DimensionType.TOP) {
                if (marginTop == dimension.value) continue
                animate = true
                // A top change keeps the bottom margin read at the start of this pass.
                applyMargins(dimension.value, marginBottom)
                logger.debug("onDimensionsChange topMargin: " + floatingPinLayoutParams.topMargin)
            }
        }
        return animate
    }

    override fun onBindViewModel(viewModel: FloatingPinViewModel?) {
        super.onBindViewModel(viewModel)
        // Lift off when the model says floating and the pin is resting or landing, unless a
        // liftoff is already running. Land in the opposite case. A null view model counts as not
        // floating.
        if (viewModel != null && viewModel.isPinFloating() && (isLanded || landAnimator?.isRunning == true)
            && liftoffAnimator?.isRunning != true
        ) {
            logger.debug("animateLiftoff: currentMarkerBottomMargin = $currentMarkerBottomMargin")
            liftoffAnimation()
        } else if ((viewModel == null || !viewModel.isPinFloating()) && (!isLanded || liftoffAnimator?.isRunning == true)
            && landAnimator?.isRunning != true
        ) {
            logger.debug("animateLand: currentMarkerBottomMargin = $currentMarkerBottomMargin")
            landAnimation()
        }
    }

    /**
     * Assigning the layout params again, instead of only changing them, makes the pin lay out with
     * the new margin. The animated value is read back as an Int through its string form.
     */
    private fun onMarginAnimationUpdate(valueAnimator: ValueAnimator?) {
        binding!!.markerPin.layoutParams = (binding!!.markerPin.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = valueAnimator?.animatedValue.toString().toInt()
            logger.debug("animateMovement bottomMargin: $bottomMargin")
        }
    }

    private fun onBottomMarginAnimationUpdate(valueAnimator: ValueAnimator?) {
        layoutParams = this.floatingPinLayoutParams.apply {
            bottomMargin = valueAnimator?.animatedValue.toString().toInt()
            logger.debug("animateMarginBottomMovement bottomMargin: $bottomMargin")
        }
    }

    private val floatingPinLayoutParams: RelativeLayout.LayoutParams
        get() = layoutParams as RelativeLayout.LayoutParams

    companion object {
        private val logger = ViaLogger.getLogger(
            FloatingPinView::class.java
        )
        private const val ANIMATION_DURATION = 200
        private const val LIFTOFF_PHASE_1_ANIMATION_DURATION = 300L
        private const val LAND_PHASE_1_ANIMATION_DURATION = 250L
        private const val LAND_PHASE_2_ANIMATION_DURATION = 70L

        const val SPACING_DP = 8
    }
}
