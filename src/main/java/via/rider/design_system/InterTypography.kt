/*
 * Supplies the design system's font family, by default built from R.font.inter_family, though a
 * caller may pass any FontFamily.
 */
package via.rider.design_system

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.pelvevan.design_system.DesignTypography
import isleofman.rider.R

class InterTypography(inter: FontFamily = FontFamily(Font(R.font.inter_family))) :
    DesignTypography {
    override val fontFamily: FontFamily = inter
}
