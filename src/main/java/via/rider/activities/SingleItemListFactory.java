/*
 * Wraps one element in an unmodifiable one-item list; a null element throws NullPointerException.
 */
package via.rider.activities;

import java.util.List;

public final class SingleItemListFactory {
  public static List<Object> singletonList(Object element) {
    return ImmutableListFactory.toUnmodifiableList(new Object[]{element});
  }
}
