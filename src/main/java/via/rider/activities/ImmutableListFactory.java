/*
 * Copies an array into an unmodifiable list, throwing NullPointerException at the first null
 * element, for example the second of {a, null}.
 */
package via.rider.activities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableListFactory {
  public static <T extends Object> List<T> toUnmodifiableList(T[] elements) {
    ArrayList<T> copy = new ArrayList<>(elements.length);
    for (T element : elements) {
      copy.add(Objects.requireNonNull(element));
    }
    return Collections.unmodifiableList(copy);
  }
}
