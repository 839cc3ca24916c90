/*
 * Measures the horizontal half-width in pixels of the marker drawn for each kind of map item.
 * getHalfWidth picks a method by model type, and each method renders the marker the same way the
 * map would, as a view bitmap, a tinted drawable or a seasonal icon, and then halves its width.
 * Nothing is cached, so every call builds a new view or bitmap. Unknown model types, and markers
 * that cannot be rendered, report 0.
 */
package via.rider.features.zoom_button

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.pelvevan.design_system.DesignSystem
import isleofman.rider.R
import via.rider.components.map.MultiLegMarkerView
import via.rider.components.map.ProposalMarkerView
import via.rider.components.map.StopPointInfoWindowView
import via.rider.configurations.CustomIcon
import via.rider.features.map.BookingMarkerModel
import via.rider.features.map.LineMarkerModel
import via.rider.features.map.LocationMarkerModel
import via.rider.features.map.MapItemModel
import via.rider.features.map.MultiLegMarkerModel
import via.rider.features.van_route.model.BlueDotModel
import via.rider.features.van_route.model.StopPointModel
import via.rider.features.van_route.model.VanMarkerModel
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.repository.SeasonalConfigRepository
import via.rider.util.BitmapLoader
import via.rider.util.BitmapUtils

class MarkerSizeCalculator(private val context: Context) {

    private val bitmapLoader = BitmapLoader(context)

    /**
     * The route point is tinted with the day palette's outer and inner location colors; if the
     * bitmap fails to load the result is 0, and integer division rounds down, so a width of 25
     * gives 12.
     */
    private fun getRoutePointHalfWidth(): Int {
        val colorsProvider = DesignSystem.getInstance().colorsProvider
        val locationPointGradientColorInner = colorsProvider.dayColors.locationPointInner
        val locationPointGradientColorOuter = colorsProvider.dayColors.locationPointOuter
        return bitmapLoader.loadBitmap(
            R.drawable.route_point,
            locationPointGradientColorOuter.toArgb(),
            locationPointGradientColorInner.toArgb()
        )?.let { it.width / 2 } ?: 0
    }

    /**
     * Null texts become empty strings and a missing supplier defaults to RideSupplier.VIA, so the
     * measured width matches a marker drawn with those defaults.
     */
    private fun getProposalMarkerHalfWidth(model: BookingMarkerModel): Int {
        return ProposalMarkerView(
            context,
            model.primaryText ?: "",
            model.secondaryText ?: "",
            model.markerState,
            model.supplier ?: RideSupplier.VIA,
        ).bitmap.width / 2
    }

    /**
     * A missing leg type or a leg type without a map marker id yields 0; the marker is measured
     * without a countdown.
     */
    private fun getMultiLegMarkerHalfWidth(model: MultiLegMarkerModel): Int {
        val legType = model.legType ?: return 0

        if (legType.mapMarkerId == null) return 0

        val markerView = MultiLegMarkerView(context).apply {
            setMarker(markerId = legType.mapMarkerId, countdown = null)
        }
        return markerView.bitmap.width / 2
    }

    /**
     * Edge and stop lines use different drawables, each tinted with the model color and white
     * before being measured.
     */
    private fun getLineMarkerHalfWidth(model: LineMarkerModel): Int {
        val color = model.color
        val lineRes = if (model.isEdge) R.drawable.ic_line_edge else R.drawable.ic_line_stop

        return bitmapLoader.loadBitmap(lineRes, color, Color.WHITE)
            ?.let { it.width / 2 } ?: 0
    }

    private fun getStopPointHalfWidth(model: StopPointModel): Int {
        val view = StopPointInfoWindowView(context, model.title, true)
        return view.bitmap.width / 2
    }

    // half of the larger side of the rendered van icon
    private fun getVanMarkerHalfWidth(): Int {
        val markerIcon = SeasonalConfigRepository.getInstance().getIcon(CustomIcon.VAN_MARKER)
        // The bounds are set to the intrinsic size before drawing so the icon fills the bitmap
        // exactly; a 40×60 icon gives 30.
        val bitmap = markerIcon.run {
            val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas().apply { setBitmap(bitmap) }
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            draw(canvas)
            bitmap
        }
        return bitmap.width.coerceAtLeast(bitmap.height) / 2
    }

    private fun getBlueDotHalfWidth(): Int {
        return BitmapUtils.drawableToBitmap(context, R.drawable.blue_dot).width / 2
    }

    /**
     * Adding a new marker type needs a branch here, otherwise its half-width silently falls
     * through to 0.
     */
    fun getHalfWidth(model: MapItemModel): Int = when (model) {
        is BookingMarkerModel -> getProposalMarkerHalfWidth(model)
        is LocationMarkerModel -> getRoutePointHalfWidth()
        is MultiLegMarkerModel -> getMultiLegMarkerHalfWidth(model)
        is LineMarkerModel -> getLineMarkerHalfWidth(model)
        is BlueDotModel -> getBlueDotHalfWidth()
        is StopPointModel -> getStopPointHalfWidth(model)
        is VanMarkerModel -> getVanMarkerHalfWidth()
        else -> 0
    }
}
