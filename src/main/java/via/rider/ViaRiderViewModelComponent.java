package via.rider;

/**
 * ViewModel-level component type with no app-specific entry-point interfaces.
 */
public abstract class ViaRiderViewModelComponent implements dagger.hilt.android.components.d,
        dagger.hilt.android.internal.lifecycle.d.c,
        dagger.hilt.internal.a {
}
