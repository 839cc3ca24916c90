package via.rider.controllers;

import androidx.annotation.NonNull;

import via.rider.components.components.LazyViewStub;
import via.rider.components.map.MapView2;

/**
 * A ride view controller whose view lives in a view stub; the view is inflated when first used.
 */
public abstract class ViewController<T extends MapView2> extends RideViewController<T> {

    private final LazyViewStub<T> viewStub;

    public ViewController(@NonNull LazyViewStub<T> viewStub) {
        this.viewStub = viewStub;
    }

    @Override
    public T getView() {
        return viewStub.getView();
    }
}
