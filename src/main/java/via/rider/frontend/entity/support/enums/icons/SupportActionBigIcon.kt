package via.rider.frontend.entity.support.enums.icons

import androidx.annotation.DrawableRes
import isleofman.rider.R

/**
 * The large picture at the bottom of a support action screen.
 */
enum class SupportActionBigIcon(@DrawableRes val iconResId: Int) {
    ACCIDENT(R.drawable.ic_support_accident)
}
