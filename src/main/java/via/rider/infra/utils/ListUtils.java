package via.rider.infra.utils;

import java.util.Collection;
import java.util.List;

public class ListUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 0 for a null list.
     */
    public static int safeSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * True when the list holds exactly one element and it equals the given one.
     */
    public static boolean isSingleElementList(List<?> list, Object element) {
        return list != null && list.size() == 1 && element != null && element.equals(list.get(0));
    }
}
