package via.rider.infra.interfaces;

import androidx.annotation.Nullable;

/**
 * Receives one value, for example a result or a changed state.
 */
public interface ActionCallback<T> {
    void call(@Nullable T value);
}
