package via.rider.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import via.rider.frontend.entity.rider.PlusOneType;
import via.rider.frontend.entity.support.SupportAction;

/**
 * Turns passenger types and support actions into the plain strings that analytics events carry.
 */
public class ActionAnalyticsMapper {

    /**
     * "title:count" for every type, comma separated, for example "Adult:2,Child:1". A null list
     * gives "".
     */
    @NonNull
    public static String formatPlusOneTypesForMparticle(@Nullable List<? extends PlusOneType> types) {
        return format(types, false);
    }

    @NonNull
    public static String formatPlusOneTypeForMparticle(@Nullable List<? extends PlusOneType> types) {
        return format(types, false);
    }

    /**
     * Like formatPlusOneTypesForMparticle, but only the types that have passengers.
     */
    @NonNull
    public static String formatPlusOneTypesForPassengerEvent(@Nullable List<? extends PlusOneType> types) {
        return format(types, true);
    }

    @NonNull
    public static String toAnalyticsValue(@NonNull SupportAction action) {
        return String.valueOf(action.getActionId());
    }

    private static String format(@Nullable List<? extends PlusOneType> types, boolean selectedOnly) {
        if (types == null) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        for (PlusOneType type : types) {
            if (type == null || (selectedOnly && type.getCurrentPassengersCount() <= 0)) {
                continue;
            }
            parts.add(type.getTitle() + ":" + type.getCurrentPassengersCount());
        }
        return android.text.TextUtils.join(",", parts);
    }
}
