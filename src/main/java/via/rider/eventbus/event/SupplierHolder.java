/*
 * Wraps a RideSupplier reference given at construction and hands the same reference back from
 * getSupplier.
 */
package via.rider.eventbus.event;

import via.rider.frontend.entity.ride.RideSupplier;

public class SupplierHolder {
    private RideSupplier supplier;

    public SupplierHolder(RideSupplier supplier) {
        this.supplier = supplier;
    }

    public RideSupplier getSupplier() {
        return supplier;
    }
}
