/*
 * View-model component type that exposes Hilt's view-model factory entry point.
 */
package via.rider;

public abstract class ViaRiderViewModelComponent implements dagger.hilt.android.components.ViewModelComponent,
        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
