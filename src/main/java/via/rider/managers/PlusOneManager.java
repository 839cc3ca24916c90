package via.rider.managers;

import androidx.annotation.Nullable;

import java.util.List;

import via.rider.frontend.entity.rider.PlusOneType;

/**
 * Passenger counting for plus-one types; the counting itself lives in ConcessionPlusOneManager.
 */
public final class PlusOneManager {

    private PlusOneManager() {
    }

    public static int countPassengers(@Nullable List<PlusOneType> plusOneTypes) {
        return ConcessionPlusOneManager.countPassengers(plusOneTypes);
    }
}
