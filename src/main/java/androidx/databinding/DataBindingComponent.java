package androidx.databinding;

import via.rider.databinding.BindingAdapters;
import via.rider.databinding.DataBindingAdapters;

/**
 * Stands in for the DataBindingComponent that the data-binding compiler generates: one getter for
 * each class whose binding adapters are instance methods.
 */
public interface DataBindingComponent {
    BindingAdapters getBindingAdapters();

    DataBindingAdapters.BaseViewBindingInterface getBaseViewBindingInterface();

    DataBindingAdapters.MapViewBindingInterface getMapViewBindingInterface();
}
