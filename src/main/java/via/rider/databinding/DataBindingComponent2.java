package via.rider.databinding;

import androidx.databinding.DataBindingComponent;

/**
 * The app's default binding component, set on DataBindingUtil when the app starts: it hands the
 * bindings one instance of each adapter class.
 */
public class DataBindingComponent2 implements DataBindingComponent {
    private final BindingAdapters bindingAdapters = new BindingAdapters();
    private final DataBindingAdapters.BaseViewBindingInterface baseViewBindingInterface =
            new DataBindingAdapters.BaseViewBindingInterface() { };
    private final DataBindingAdapters.MapViewBindingInterface mapViewBindingInterface =
            new DataBindingAdapters.MapViewBindingInterface() { };

    @Override
    public BindingAdapters getBindingAdapters() {
        return bindingAdapters;
    }

    @Override
    public DataBindingAdapters.BaseViewBindingInterface getBaseViewBindingInterface() {
        return baseViewBindingInterface;
    }

    @Override
    public DataBindingAdapters.MapViewBindingInterface getMapViewBindingInterface() {
        return mapViewBindingInterface;
    }
}
