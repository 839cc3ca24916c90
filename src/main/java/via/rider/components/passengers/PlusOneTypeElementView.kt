package via.rider.components.passengers

import android.content.Context
import android.view.View
import via.rider.frontend.entity.rider.PlusOneType
import via.rider.infra.interfaces.ActionCallback
import via.rider.util.ImageLoader

/**
 * The row of a plus-one type in the change-passengers sheet, with the type's icon when it has one.
 */
class PlusOneTypeElementView(context: Context) : PassengerCountView(context) {

    override fun bind(plusOneType: PlusOneType?, typeSelectedCallback: ActionCallback<PlusOneType>?): PassengerElementView {
        super.bind(plusOneType, typeSelectedCallback)
        val icon = plusOneType?.icon
        iconView.visibility = if (icon.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!icon.isNullOrEmpty()) {
            ImageLoader.showImage(icon, 0, iconView)
        }
        return this
    }
}
