/*
 * Builds a one-element list holding o through ImmutableListFactory.
 */
package via.rider.activities;

import java.util.List;

public final class ObjectLists {

    public static List singletonList(Object o) {
        return ImmutableListFactory.toUnmodifiableList(new Object[]{o});
    }
}
