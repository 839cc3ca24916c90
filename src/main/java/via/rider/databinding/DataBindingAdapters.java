package via.rider.databinding;

import android.view.View;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.ListenerUtil;
import androidx.lifecycle.MutableLiveData;

import isleofman.rider.R;

import via.rider.components.components.CustomMapView;
import via.rider.viewmodel.BookingMarkersViewModel;

/**
 * The custom views' binding adapters that the bindings reach through the binding component. The
 * inverse listeners of the two-way bindings are kept on the view, where the view finds them with
 * ListenerUtil.getListener.
 */
public final class DataBindingAdapters {

    private DataBindingAdapters() {
    }

    /** Two-way binding of a BaseView's view-model LiveData. */
    public interface BaseViewBindingInterface {
        @BindingAdapter("viewModelAttrChanged")
        default void setViewModelAttrChanged(View view, InverseBindingListener listener) {
            ListenerUtil.trackListener(view, listener, R.id.viewModelAttrChanged);
        }
    }

    /** The map's booking markers. */
    public interface MapViewBindingInterface {
        @BindingAdapter("bookingMarkers")
        default void setBookingMarkers(CustomMapView view, MutableLiveData<BookingMarkersViewModel> bookingMarkers) {
            view.setBookingMarkersViewModel(bookingMarkers);
        }

        @BindingAdapter("bookingMarkersAttrChanged")
        default void setBookingMarkersAttrChanged(CustomMapView view, InverseBindingListener listener) {
            ListenerUtil.trackListener(view, listener, R.id.bookingMarkersAttrChanged);
        }
    }
}
