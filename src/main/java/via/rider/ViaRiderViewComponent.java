package via.rider;

/**
 * View-level component type with no app-specific injector or entry-point interfaces.
 */
public abstract class ViaRiderViewComponent implements dagger.hilt.android.components.b,
        dagger.hilt.android.internal.managers.a.a_2,
        dagger.hilt.android.internal.managers.b.d,
        dagger.hilt.internal.a {
}
