package via.rider.features.map.adapters.markers

import android.app.Application

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import via.rider.components.map.ProposalMarkerView
import via.rider.features.map.BookingMarkerModel
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.viewmodel.BookingMarkersViewModel

class BookingMarkerAdapter(
    private val googleMap: GoogleMap,
    private val bookingMarkersViewModel: BookingMarkersViewModel
) : ElementAdapter<BookingMarkerModel> {

    override fun add(model: BookingMarkerModel): Marker? {
        // Anchored at the bottom centre, so the marker's tip sits on the point; drawn above routes.
        return googleMap.addMarker(
            MarkerOptions()
                .icon(createIcon(model))
                .anchor(0.5f, 1f)
                .position(model.point.googleStyleLatLng)
                .zIndex(3f)
        )
    }

    override fun update(model: BookingMarkerModel, existingElement: Marker): Marker {
        // The texts may have changed (an ETA, a price), so the icon is drawn again.
        existingElement.position = model.point.googleStyleLatLng
        existingElement.setIcon(createIcon(model))
        return existingElement
    }

    private fun createIcon(model: BookingMarkerModel): BitmapDescriptor {
        // Null texts become empty strings and a null supplier becomes VIA, as in the size
        // calculation.
        val view = ProposalMarkerView(
            bookingMarkersViewModel.getApplication<Application>(),
            model.primaryText ?: "",
            model.secondaryText ?: "",
            model.markerState,
            model.supplier ?: RideSupplier.VIA,
        )
        return BitmapDescriptorFactory.fromBitmap(view.bitmap)
    }
}
