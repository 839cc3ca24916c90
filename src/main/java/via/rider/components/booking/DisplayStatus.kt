package via.rider.components.booking

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.google.android.gms.maps.model.LatLng
import via.rider.activities.BaseMapActivity
import via.rider.components.tracking.BookingFlowTrackingHeaderView
import via.rider.components.tracking.BookingFlowTrackingStep
import via.rider.components.tracking.SharedBookingFlowProgress
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.proposal.preschedule.FlowTrackerPreviousStepEvent
import via.statemachine.Event

/**
 * A step of the booking flow shown under the flow tracking header: it loads its data behind a
 * skeleton and makes itself the flow's current step.
 */
abstract class DisplayStatus(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var hostActivity: BaseMapActivity? = null
    private var isFirstStep = false

    /** The map screen hosting the step; set by the screen before errors can be shown. */
    protected val activity: BaseMapActivity?
        get() = hostActivity

    protected var originLatLng: LatLng? = null
        private set

    protected var destinationLatLng: LatLng? = null
        private set

    abstract fun getFlowTrackingHeader(): BookingFlowTrackingHeaderView

    abstract fun getStep(): BookingFlowTrackingStep

    abstract fun showProgress(show: Boolean)

    fun setActivity(activity: BaseMapActivity) {
        hostActivity = activity
    }

    fun setOriginLatLng(latLng: LatLng?) {
        originLatLng = latLng
    }

    fun setDestinationLatLng(latLng: LatLng?) {
        destinationLatLng = latLng
    }

    /**
     * Starts loading the step. onDataReady is told, after this view's pending layout, whether the
     * timeslot methods are known, when the step needs them; a step that does not is always ready.
     */
    open fun requestData(
        isFirstStep: Boolean,
        onDataReady: Observer<Boolean>,
        makeTimeslotsMethodsRequest: Boolean,
        showSkeleton: Boolean
    ) {
        this.isFirstStep = isFirstStep
        showProgress(showSkeleton)
        val ready = !makeTimeslotsMethodsRequest ||
            PreschedulingTimeslotsRepository.getInstance().supportedTimeslotMethods.isNotEmpty()
        post { onDataReady.onChanged(ready) }
    }

    /**
     * Makes this step the flow's current one and shows it in the header: its title, its position
     * when the flow has enough steps, and a back button that goes to the previous step. The first
     * step keeps its back button too, which leaves the flow.
     */
    protected fun setupFlowTrackingHeader() {
        val step = getStep()
        SharedBookingFlowProgress.getInstance().selectCurrentStep(step.name)
        val header = getFlowTrackingHeader()
        if (header.hasEnoughSteps()) {
            header.setCurrentStep(step.name)
        } else {
            header.resetProgress()
        }
        header.setTitleText(context.getString(step.titleId))
        header.setBackButton(OnClickListener {
            TripStateMachine.getInstance().dispatch(Event.Builder(FlowTrackerPreviousStepEvent::class.java))
        }, step.name, isFirstStep)
        header.visibility = VISIBLE
    }
}
