package via.rider.activities.multileg

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import isleofman.rider.R

/**
 * Icons and line badges of multi-leg trip legs.
 */
object MultiLegBadgeHelper {

    /**
     * The icon of a leg type; an unknown type gets 0 (no icon).
     */
    @JvmStatic
    @DrawableRes
    fun getImageIdForLeg(type: String?): Int =
        MultiLegType.values().firstOrNull { it.type.equals(type, ignoreCase = true) }?.imageId ?: 0

    /**
     * Shows the line's icon when it has one, else its name on a badge tinted with the line color.
     */
    fun bindBadge(
        imageView: ImageView,
        titleView: TextView,
        backgroundTintColor: Int,
        useStyledText: Boolean,
        imageUrl: String?,
        imageText: String?
    ) {
        if (!imageUrl.isNullOrEmpty()) {
            titleView.visibility = View.GONE
            imageView.visibility = View.VISIBLE
            Glide.with(imageView.context).load(imageUrl).into(imageView)
        } else {
            imageView.visibility = View.GONE
            titleView.visibility = View.VISIBLE
            titleView.text = imageText
            titleView.backgroundTintList = ColorStateList.valueOf(backgroundTintColor)
            titleView.setTextColor(
                if (useStyledText) ContextCompat.getColor(titleView.context, R.color.white)
                else backgroundTintColor
            )
        }
    }
}
