/*
 * Shows a map marker made of two image views, a background and a foreground icon, both given the
 * same optional tint. bindViews looks up the two views; until it has run both references are null,
 * so setAccessibilityIcons changes nothing.
 */
package via.rider.components.map

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import isleofman.rider.R
import via.rider.infra.logging.ViaLogger

class AccessibilityMarkerView : BaseMarkerView {

    //region Properties

    private var backgroundView: AppCompatImageView? = null
    private var iconView: AppCompatImageView? = null

    var LOGGER: ViaLogger = ViaLogger.getLogger(
        PoiAccessibilityMarkerView::class.java)

    //endregion

    //region Constructor

    constructor(context: Context): super(context)

    //endregion

    //region Private methods

    private fun applyMarkerIcon(
        imageView: AppCompatImageView?,
        @DrawableRes markerIconId: Int?,
        hexColor: String?
    ) {
        // A null drawable id skips both the image and the tint. If Color.parseColor rejects the
        // tint string, the error is logged and the drawable stays untinted.
        markerIconId?.let {

            imageView?.setImageResource(it)

            hexColor?.let { tint ->
                try {
                    imageView?.imageTintList =
                        ColorStateList.valueOf(Color.parseColor(tint))
                } catch (exception: Exception) {
                    LOGGER.error("setMarkerIcon failed", exception)
                }
            }
        }
    }

    //endregion

    //region Override methods

    override fun bindViews() {
        backgroundView = findViewById(R.id.ivAccessibilityBg)
        iconView = findViewById(R.id.ivAccessibilityIcon)
    }

    override fun getLayoutId(): Int {
        return R.layout.poi_accessibility_marker_multiple_view
    }

    //endregion

    //region Internal methods
    fun setAccessibilityIcons(
        @DrawableRes drawableForeground: Int?,
        @DrawableRes drawableBackground: Int?,
        hexColor: String?
    ) {
        // Both ids must be present, so neither layer is ever set alone. The one hexColor tints the
        // icon and the background alike.
        if (drawableForeground != null && drawableBackground != null) {
            applyMarkerIcon(iconView, drawableForeground, hexColor)
            applyMarkerIcon(backgroundView, drawableBackground, hexColor)
        }
    }

    //endregion
}
