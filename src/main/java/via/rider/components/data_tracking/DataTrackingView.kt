/*
 * Builds its title and switch in code and redraws both whenever model is assigned. key and
 * isGranted read from the model and the switch. A toggle changes only the switch, not the model,
 * so the rider's choice must be read through isGranted.
 */
package via.rider.components.data_tracking

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import via.rider.components.CustomTextView
import via.rider.features.consent_manager.model.DataTrackingModel
import java.util.Locale

/**
 * One row of the data tracking settings: the consent type and a switch that grants or rejects it.
 * A type the rider may not change shows its switch disabled.
 */
class DataTrackingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = CustomTextView(context)
    private val switchView = SwitchCompat(context)

    var model: DataTrackingModel? = null
        set(value) {
            field = value
            // The key is shown with its first letter capitalised and the rest in lower case, so
            // "ANALYTICS" shows as "Analytics". A null model shows no text.
            titleView.text = value?.key?.lowercase(Locale.getDefault())
                ?.replaceFirstChar { it.titlecase(Locale.getDefault()) }
            // A null model leaves the switch unchecked and disabled.
            switchView.isChecked = value?.isGranted == true
            switchView.isEnabled = value?.isEnabled == true
            // Copies the title so that screen readers name the switch by its consent type.
            switchView.contentDescription = titleView.text
        }

    val key: String
        get() = model?.key.orEmpty()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        setPadding(padding, padding, padding, padding)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // Zero width with weight 1 gives the title all the space left over, which pushes the
        // switch to the end.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(switchView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun isGranted(): Boolean = switchView.isChecked
}
