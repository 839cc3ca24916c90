/*
 * Maps each ride supplier to its enum constant name. The map is built once when the class loads
 * and is read through a single static getter.
 */
package via.rider.statemachine.serialization.serializer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import via.rider.frontend.entity.ride.RideSupplier;

/**
 * Writes ride suppliers as the server names them.
 */
public final class StateMachineRideSupplierSerializer {

    private static final Map<RideSupplier, String> RIDE_SUPPLIER_VALUES;

    static {
        Map<RideSupplier, String> values = new EnumMap<>(RideSupplier.class);
        for (RideSupplier rideSupplier : RideSupplier.values()) {
            values.put(rideSupplier, rideSupplier.name());
        }
        // Read-only wrapper, so callers cannot change the shared map.
        RIDE_SUPPLIER_VALUES = Collections.unmodifiableMap(values);
    }

    private StateMachineRideSupplierSerializer() {
    }

    public static Map<RideSupplier, String> getRideSupplierValuesMapper() {
        return RIDE_SUPPLIER_VALUES;
    }
}
