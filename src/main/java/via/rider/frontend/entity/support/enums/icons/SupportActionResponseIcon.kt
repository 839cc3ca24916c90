package via.rider.frontend.entity.support.enums.icons

import androidx.annotation.DrawableRes
import isleofman.rider.R

/**
 * The picture shown with the confirmation of an executed support action.
 */
enum class SupportActionResponseIcon(@DrawableRes val iconResId: Int) {
    REVIEWING(R.drawable.ic_support_reviewing),
    SUCCESS(R.drawable.ic_support_success)
}
