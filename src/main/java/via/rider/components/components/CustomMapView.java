package via.rider.components.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.maps.model.Marker;

import via.rider.viewmodel.BookingMarkersViewModel;

/**
 * The map screen's map container. It holds the booking markers' view model, bound from the
 * layout, and the pickup marker that the legacy ride views still read.
 */
public class CustomMapView extends FrameLayout {

    private MutableLiveData<BookingMarkersViewModel> bookingMarkersViewModel = new MutableLiveData<>();
    @Nullable
    private Marker pickupMarkerForLegacy;

    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MutableLiveData<BookingMarkersViewModel> getBookingMarkersViewModel() {
        return bookingMarkersViewModel;
    }

    /**
     * Takes the LiveData the layout binds; a null one leaves an empty LiveData in its place.
     */
    public void setBookingMarkersViewModel(@Nullable MutableLiveData<BookingMarkersViewModel> bookingMarkersViewModel) {
        this.bookingMarkersViewModel = bookingMarkersViewModel != null ? bookingMarkersViewModel : new MutableLiveData<>();
    }

    @Nullable
    public Marker getPickupMarkerForLegacy() {
        return pickupMarkerForLegacy;
    }

    public void setPickupMarkerForLegacy(@Nullable Marker pickupMarker) {
        this.pickupMarkerForLegacy = pickupMarker;
    }
}
