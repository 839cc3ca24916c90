/*
 * A warning card that appears when the rider's email is not verified. It reads the account from
 * AccountStore and the screen mode from the bound AddressesViewModel. When the email is unverified
 * and the screen mode is 0, it expands into a wide card with warning text and a refresh button;
 * otherwise it collapses to a narrow, invisible strip. initViews builds the transitions, works out
 * the widths, collapses the card and starts observing the account. After that, binding the view
 * model and every account update run the same show-or-hide check. Tapping refresh starts a short
 * poll that collapses the card once the account reports the email as verified.
 */
package via.rider.components.components

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import isleofman.rider.R
import via.rider.account.data_manager.AccountStore
import via.rider.databinding.EmailNotVerifiedComponentLayoutBinding
import via.rider.frontend.entity.verification.VerificationState
import via.rider.infra.logging.ViaLogger
import via.rider.viewmodel.AddressesViewModel
import via.smvvm.BaseView
import via.smvvm.dimensions.Dimension
import via.smvvm.dimensions.DimensionType

/**
 * JvmOverloads creates the one-, two- and three-argument constructors that Android needs to build
 * the view from XML.
 */
class EmailVerificationWarningViewNew @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseView<EmailNotVerifiedComponentLayoutBinding, AddressesViewModel>(context, attrs, defStyleAttr) {

    /**
     * appearanceState starts as null, so it matches neither state, and the first collapse or
     * expand call always applies its layout.
     */
    private enum class AppearanceState {
        COLLAPSED, EXPANDED
    }

    /**
     * Not null only while a refresh poll is running; it is cleared when the poll finishes or is
     * cancelled.
     */
    private var countDownTimer: CountDownTimer? = null
    private var appearanceState: AppearanceState? = null
    /**
     * Both widths are in pixels and are set in initViews, before the first call to applyAppearance
     * reads them.
     */
    private var expandedWidth = 0
    private var collapsedWidth = 0
    /**
     * Built once and reused for every expand, so listeners added for one expand must be removed
     * again, which applyAppearance does.
     */
    private lateinit var revealTransition: TransitionSet
    private lateinit var fadeTransition: Fade
    /**
     * Assigned in initViews; anything that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var accountManager: AccountStore

    private fun observeAccountData() {
        // Uses the hosting activity as the lifecycle owner, so the cast fails if the view's
        // context is not a FragmentActivity; null emissions are skipped.
        accountManager.getLiveData().observe(context as FragmentActivity) {
            it?.let {
                refreshAfterAccountChange()
            }
        }
    }

    private fun startCountDown() {
        // Cancels any running poll first, so only one timer checks verification at a time.
        if (hasCountDownTimer()) {
            cancelCountDown()
        }
        // Runs for 5000 ms and ticks every 1000 ms, checking about once a second; if the email is
        // still unverified when the poll ends, onFinish only clears the field and the card stays
        // open.
        countDownTimer = object : CountDownTimer(5000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                if (accountManager.getData().value?.riderAccount?.emailVerificationState?.state == VerificationState.VERIFIED) {
                    cancelCountDown()
                    collapse()
                }
            }

            override fun onFinish() {
                countDownTimer = null
            }
        }
        countDownTimer?.start()
    }


    private fun refreshAfterAccountChange() {
        // The warning is only shown while the view model is in its initial screen mode
        val hasButtonClickAvailable = viewModelLiveData?.value?.screenMode() == 0
        val isEmailVerified = accountManager.getData().value?.riderAccount?.emailVerificationState?.state == VerificationState.VERIFIED
        // For example, screen mode 0 with a PENDING state expands the card, while screen mode 1,
        // or any mode with a VERIFIED email, collapses it.
        if (hasButtonClickAvailable && !isEmailVerified) {
            // The text is only refreshed while the card is hidden; an open card keeps its text,
            // because expand does nothing when it is already expanded.
            if (visibility != VISIBLE) {
                setEmailVerificationWarningText(accountManager.getData().value?.riderAccount?.emailVerificationState?.warningTitle)
            }
            expand()
        }
        else {
            collapse()
        }
    }

    private fun shakeIcon() {
        // Swings the icon from -30 to 30 degrees in 100 ms passes; repeatCount 5 in REVERSE mode
        // gives six passes, about 600 ms, which end at -30.
        val animator: ObjectAnimator =
            ObjectAnimator.ofFloat(binding.ivAttention, "rotation", -30f, 30f).setDuration(100)
        animator.repeatCount = 5
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Puts the icon back upright, since the last pass leaves it tilted at -30 degrees.
                binding.ivAttention.rotation = 0f
            }
        })
        animator.start()
    }

    /**
     * Callers set appearanceState first; beginDelayedTransition must come before the width and
     * visibility changes so the transition records the old state and animates to the new one.
     */
    private fun applyAppearance(listenerAdapter: TransitionListenerAdapter?) {
        val currentLayoutParams = binding.cvEmailVerificationWarning.layoutParams

        when (appearanceState) {
            AppearanceState.COLLAPSED -> {
                // Collapsing uses a new 150 ms AutoTransition each time, so a listener attached to
                // it needs no cleanup.
                val bounceTransition = AutoTransition()
                bounceTransition.apply {
                    duration = 150L
                    listenerAdapter?.let {
                        addListener(it)
                    }
                }
                TransitionManager.beginDelayedTransition(this, bounceTransition)
                currentLayoutParams.width = collapsedWidth
                binding.cvEmailVerificationWarning.layoutParams = currentLayoutParams
                // INVISIBLE keeps the collapsed strip in the layout, while the text and button are
                // removed with GONE.
                visibility = View.INVISIBLE
                binding.tvWarning.visibility = View.GONE
                binding.btnRefreshEmail.visibility = View.GONE
            }
            AppearanceState.EXPANDED -> {
                // The caller's listener goes onto the shared reveal set, and this helper detaches
                // both itself and that listener when the reveal ends or is cancelled, so later
                // expands do not fire old callbacks.
                listenerAdapter?.let {
                    revealTransition.addListener(listenerAdapter)
                    revealTransition.addListener(object : TransitionListenerAdapter() {
                        override fun onTransitionEnd(transition: Transition) {
                            revealTransition.removeListener(listenerAdapter)
                            revealTransition.removeListener(this)
                        }

                        override fun onTransitionCancel(transition: Transition) {
                            revealTransition.removeListener(listenerAdapter)
                            revealTransition.removeListener(this)
                        }
                    })
                }
                TransitionManager.beginDelayedTransition(this, revealTransition)
                currentLayoutParams.width = expandedWidth
                binding.cvEmailVerificationWarning.layoutParams = currentLayoutParams
                visibility = View.VISIBLE
                binding.tvWarning.visibility = View.VISIBLE
                binding.btnRefreshEmail.visibility = View.VISIBLE
            }
            else -> {
                // Do nothing
            }
        }
    }

    private fun setRefreshEmailClickListener(clickListener: View.OnClickListener) {
        binding.btnRefreshEmail.setOnClickListener(clickListener)
    }

    private fun setupLayout(toolbarHeight: Int) {
        // Every tap restarts the verification poll before the view model handles the click.
        setRefreshEmailClickListener(View.OnClickListener {
            startCountDown()
            (viewModel as AddressesViewModel).onRefreshEmailClick(it)
            })

        val currentLayoutParams : MarginLayoutParams = binding.cvEmailVerificationWarning.layoutParams as MarginLayoutParams
        // Puts the card below the toolbar, with the email_verification_top_margin dimension as
        // extra space.
        currentLayoutParams.topMargin = toolbarHeight + resources.getDimensionPixelSize(R.dimen.email_verification_top_margin)
    }

    /**
     * The reveal runs in sequence: first a 300 ms fade that leaves out the refresh button, then a
     * set that runs together a 300 ms fade (after a 100 ms delay) and a 500 ms bounds change. When
     * that second set ends or is cancelled, the icon shakes.
     */
    private fun setupTransitions() {
        revealTransition = TransitionSet()

        val slideTransition = TransitionSet()

        val fadeInTransition = Fade().apply {
            duration = 300L
            startDelay = 100L
        }
        val changeBoundsTransition = ChangeBounds().apply {
            duration = 500L
        }

        slideTransition.run {
            addTransition(fadeInTransition)
            addTransition(changeBoundsTransition)
            ordering = TransitionSet.ORDERING_TOGETHER
            addListener(object : TransitionListenerAdapter() {
                override fun onTransitionCancel(transition: Transition) {
                    super.onTransitionCancel(transition)
                    shakeIcon()
                }

                override fun onTransitionEnd(transition: Transition) {
                    super.onTransitionEnd(transition)
                    shakeIcon()
                }
            })
        }

        revealTransition.run {
            fadeTransition = Fade().apply {
                duration = 300L
                removeTarget(binding.btnRefreshEmail)
            }
            addTransition(fadeTransition)
            addTransition(slideTransition)
            ordering = TransitionSet.ORDERING_SEQUENTIAL
        }
    }

    private fun hasCountDownTimer() = countDownTimer != null

    /**
     * When visible, the card's measured height plus twice the top-margin dimension is reported as
     * space taken at the top; for example, a 120 px card with a 16 px dimension gives 152. When
     * hidden, 0 by 0 is reported.
     */
    override fun getDimensions(): MutableList<Dimension> {
        return if (visibility == VISIBLE) {
            val height =
                binding.cvEmailVerificationWarning.measuredHeight + (resources.getDimensionPixelSize(R.dimen.email_verification_top_margin) * 2)
            logger.debug("EmailVerificationWarningViewNew getDimensions height: $height")
            mutableListOf(
                Dimension(
                    this.javaClass as Class<out BaseView<*, *>>?,
                    DimensionType.TOP,
                    height,
                    measuredWidth
                )
            )
        } else {
            mutableListOf(
                Dimension(
                    this.javaClass as Class<out BaseView<*, *>>?,
                    DimensionType.TOP,
                    0,
                    0
                )
            )
        }
    }

    /**
     * Calls setupLayout, which also sets the refresh click listener again on each call.
     */
    fun setToolbarHeight(toolbarHeight: Int) {
        setupLayout(toolbarHeight)
    }

    override fun onBindViewModel(viewModel: AddressesViewModel) {
        super.onBindViewModel(viewModel)
        // Checks again as soon as a view model is bound, since the screen mode decides whether the
        // card shows.
        refreshAfterAccountChange()
    }

    override fun getLayoutResourceId() = R.layout.email_not_verified_component_layout

    override fun initViews() {
        elevation = resources.getDimension(R.dimen.view_default_elevation)
        binding.cvEmailVerificationWarning.radius = resources.getDimensionPixelSize(R.dimen.view_default_radius). toFloat()

        // accountManager and the transitions must exist before collapse() and observeAccountData()
        // run below.
        accountManager = AccountStore.accountDataManager
        setupTransitions()

        // The full screen width minus the toolbar_payment_margin dimension on each side; for
        // example, 1080 - 2 * 24 = 1032 px.
        expandedWidth = resources.displayMetrics.widthPixels - (resources.getDimensionPixelOffset(
            R.dimen.toolbar_payment_margin) * 2)
        // Measures the view at no more than the screen size and fixes the container's height to
        // the result, so the container keeps that height while the card changes width.
        measure(
            View.MeasureSpec.makeMeasureSpec( resources.displayMetrics.widthPixels,  View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec( resources.displayMetrics.heightPixels,  View.MeasureSpec.AT_MOST),
        )
        val containerLayoutParams = binding.flContainer.layoutParams as FrameLayout.LayoutParams
        containerLayoutParams.height = measuredHeight
        binding.flContainer.layoutParams = containerLayoutParams
        binding.btnRefreshEmail.visibility = View.GONE
        binding.tvWarning.visibility = View.GONE
        collapsedWidth = resources.getDimensionPixelOffset(R.dimen.email_verification_warning_collapsed_width)

        // Moves appearanceState from null to COLLAPSED, so the card starts hidden until the
        // account check decides otherwise.
        collapse()
        observeAccountData()
    }

    override fun bindLiveData(addressesViewModel: MutableLiveData<AddressesViewModel>) {
        binding.setViewModel(addressesViewModel)
    }

    fun setEmailVerificationWarningText(warning: String?) {
        binding.tvWarning.text = warning
    }

    /**
     * Can be called when no timer exists; it then only sets the field to null.
     */
    fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun collapse() {
        collapseAnimated(null)
    }

    fun collapseAnimated(listenerAdapter: TransitionListenerAdapter?) {
        // If the card is already collapsed, the listener's onTransitionEnd is called at once with
        // a new, empty TransitionSet, so a caller waiting for the end still hears back.
        if (appearanceState !== AppearanceState.COLLAPSED) {
            appearanceState = AppearanceState.COLLAPSED
            applyAppearance(listenerAdapter)
        } else if (listenerAdapter != null) {
            listenerAdapter.onTransitionEnd(TransitionSet())
        }
    }

    fun expand() {
        expandAnimated(null)
    }

    fun expandAnimated(listenerAdapter: TransitionListenerAdapter?) {
        // Works the same way as collapseAnimated: it changes state only when needed, and otherwise
        // reports completion right away.
        if (appearanceState !== AppearanceState.EXPANDED) {
            appearanceState = AppearanceState.EXPANDED
            applyAppearance(listenerAdapter)
        } else if (listenerAdapter != null) {
            listenerAdapter.onTransitionEnd(TransitionSet())
        }
    }

    companion object {
        /**
         * Shared by all instances; getDimensions uses it to log the height it reports.
         */
        private val logger = ViaLogger.getLogger(EmailVerificationWarningViewNew::class.java)
    }
}
